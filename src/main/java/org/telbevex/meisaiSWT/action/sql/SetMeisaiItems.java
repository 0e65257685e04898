/*
 * Loads the ledger rows dated from st to end, optionally including rows flagged as deleted, and
 * shows them in a TableViewer. CalcCarryOver supplies three opening balances, and each row, in
 * query order, adds its amounts to them. Each row becomes a BookItem carrying those running
 * balances. The whole list is handed to the viewer at once. Any failure prints the error and
 * writes an error message to the status bar instead.
 */
package org.telbevex.meisaiSWT.action.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.eclipse.jface.viewers.TableViewer;
import org.telbevex.meisaiSWT.adapter.SetStatusBar;
import org.telbevex.meisaiSWT.sql.CalcCarryOver;
import org.telbevex.meisaiSWT.sql.Connector;
import org.telbevex.meisaiSWT.view.BookItem;

public class SetMeisaiItems {
	private PreparedStatement ps;
	private Connection con;
	private ResultSet rs;
	
	//データベースから取り出したデータをフレームワークに渡す
	public void setMeisaiItems(TableViewer viewer, String st, String end, boolean del) {
		//フレームワークに出力するためのローカル変数の定義
		ArrayList input = new ArrayList();
		CalcCarryOver cco = new CalcCarryOver();
		//キャリーオーバーの計算(繰越額、振替繰越額、預かり金繰越額)
		long[] kuri = cco.calcCarryOver(st, del);
		//データベースから取り出したデータを整理
		long[] vol = new long[4];
		String[] data = null;
		
		try {
			ResultSet rsMeisai = inquireMeisai(st, end, del);
			while(rsMeisai.next()){
				//データベースから取り出し
				//入力用データ記憶用変数
				data = new String[19];
				boolean[] bln = new boolean[3];
				bln[0]=rsMeisai.getBoolean(1);
				data[0]=rsMeisai.getString(2);
				data[1]=rsMeisai.getString(3);
				data[2]=rsMeisai.getString(4);
				data[3]=rsMeisai.getString(5);
				data[4]=rsMeisai.getString(6);
				data[5]=rsMeisai.getString(7);
				//計算用データ記憶用変数
				vol[0]=rsMeisai.getLong(8);
				vol[1]=rsMeisai.getLong(9);
				vol[2]=rsMeisai.getLong(10);
				vol[3]=rsMeisai.getLong(11);
				//残高と繰越額の計算
				kuri[0]=kuri[0]+vol[0]-vol[1];
				kuri[1]=kuri[1]+vol[0]-vol[1]-vol[2]+vol[3];
				kuri[2]=kuri[2]+vol[2]-vol[3];
				data[6]=String.valueOf(vol[0]);
				data[7]=String.valueOf(vol[1]);
				data[8]=String.valueOf(kuri[0]);
				data[9]=String.valueOf(kuri[1]);
				data[10]=String.valueOf(vol[2]);
				data[11]=String.valueOf(vol[3]);
				data[12]=String.valueOf(kuri[2]);
				//計算に使わないデータ
				data[13]=rsMeisai.getString(12);
				data[14]=rsMeisai.getString(13);
				data[15]=rsMeisai.getString(14);
				data[16]=rsMeisai.getString(15);
				bln[1]=rsMeisai.getBoolean(16);
				bln[2]=rsMeisai.getBoolean(17);
				data[17]=rsMeisai.getString(18);
				Timestamp ts = rsMeisai.getTimestamp(19);
				// A null timestamp leaves data[18] null rather than the text "null".
				if(ts != null){
					data[18]=ts.toString();
				}
				
				BookItem item = new BookItem();
				item.setDate1(data[0]);
				item.setNumber(data[1]);
				item.setName1(data[2]);
				item.setKind(data[3]);
				item.setStart(data[4]);
				item.setAdjust(data[5]);
				item.setIncome(data[6]);
				item.setExpense(data[7]);
				item.setBalance1(data[8]);
				item.setNotDepo(data[9]);
				item.setDeposit(data[10]);
				item.setRefund(data[11]);
				item.setBalance2(data[12]);
				item.setDate2(data[13]);
				item.setName2(data[14]);
				item.setWay(data[15]);
				item.setFrequence(data[16]);
				item.setTransfer(bln[1]);
				item.setInstant(bln[2]);
				item.setRemark(data[17]);
				input.add(item);
			}
			//フレームワークにデータを出力
			viewer.setInput(input);
       	} catch (SQLException se) {
       		System.out.println("SQLステートメントの構文エラーです。：SetMeisaiItems");
       		se.printStackTrace();
       		new SetStatusBar().setStatusBar("エラーです。明細を表示できませんでした。");
       	} catch (Exception e) {
       		System.out.println("その他のエラーです。：SetMeisaiItems");
       		e.printStackTrace();
       		new SetStatusBar().setStatusBar("エラーです。明細を表示できませんでした。");
        } finally {
        	try {
        		// Closing the statement also closes rsMeisai.
        		if(ps != null) ps.close();
        	} catch (SQLException se) {
        		se.printStackTrace();
        	}
        }
	}

    //データベースに対する問い合わせ
    private ResultSet inquireMeisai(String st, String end, boolean del) throws SQLException, Exception {
        rs = null;
        String showDel="";
        // The trailing space keeps the filter apart from ORDER BY. With del false the clause reads
        // "HIDUKE <=? AND DEL=FALSE ORDER BY ...".
        if (!del) {
        	showDel="AND DEL=FALSE ";
        }
        //SQL文の作成
        String select =new StringBuffer("SELECT * FROM ").append(Connector.meisaiTableName).append(" WHERE HIDUKE >=? AND HIDUKE <=? ").append(showDel).append("ORDER BY HIDUKE ASC, BANGOU ASC, UP ASC;").toString();
        //ステートメントの作成
        con = Connector.con;
        
        // Both dates are bound as strings and compared inclusively with HIDUKE; the table name
        // itself is concatenated, not bound.
        ps = con.prepareStatement(select);
        ps.setString(1, st);
        ps.setString(2, end);
        //問い合わせの実行
        rs = ps.executeQuery();
        //結果の取り出し
        return rs;
    }
}
