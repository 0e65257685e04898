/*
 * Reads the BOOK row whose TABLENAME equals Connector.meisaiTableName and turns its name, remarks,
 * creation date and update date into four labelled DetailItem rows for display. getBookList calls
 * inquireBook, reads the result, then closes the shared ps field in finally.
 */
package org.telbevex.meisaiSWT.action.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.telbevex.meisaiSWT.sql.Connector;
import org.telbevex.meisaiSWT.view.DetailItem;

public class GetBookList {
	private PreparedStatement ps= null;
    /**
     * Stays null until inquireBook copies Connector.con, which it does again on every call.
     */
    private Connection con = null;
    private ResultSet rs=null;

	public Object[] getBookList() {
    	ArrayList input = new ArrayList();
    	String[] bookInfo = new String[4];
    	DetailItem item;
    	try {
    		ResultSet rsBook = inquireBook();
    		while(rsBook.next()){
        		// Each row replaces the array, so only the last matching row is shown; with no
        		// rows all four values stay null.
        		bookInfo = new String[4];
        		bookInfo[0] = rsBook.getString(2);
        		bookInfo[1] = rsBook.getString(3);
        		bookInfo[2] = rsBook.getString(4);
        		// The update date comes from column 8, so columns 5–7 are skipped.
        		bookInfo[3] = rsBook.getString(8);
        	}
    	} catch (SQLException se) {
           	se.printStackTrace();
        } finally {
        	try {
        		if(ps != null) ps.close();
        	} catch (SQLException se) {
        		se.printStackTrace();
        	}
        }
    	
    	for (int i = 0; i < 4; i ++) {
    		item = new DetailItem();
    		switch (i) {
			case 0:
				item.setText("名前");
				item.setValue(bookInfo[0]);
				break;
			case 1:
				item.setText("備考");
				item.setValue(bookInfo[1]);
				break;
			case 2:
				item.setText("作成日");
				item.setValue(bookInfo[2]);
				break;
			case 3:
				item.setText("更新日");
				item.setValue(bookInfo[3]);
				break;
			}
    		input.add(item);
    	}
    	return input.toArray();
	}
    
    /**
     * The returned ResultSet stays open until the caller closes its statement, and each call
     * replaces the ps and rs fields.
     */
    public ResultSet inquireBook() throws SQLException {
        //SQL文の作成
        String select ="SELECT * FROM BOOK WHERE TABLENAME=?;";
        //ステートメントの作成
        con = Connector.con;
        
        // Assigning ps here lets getBookList close this statement, and its result set with it, in
        // finally.
        ps = con.prepareStatement(select);
        ps.setString(1, Connector.meisaiTableName);
        //問い合わせの実行
        rs = ps.executeQuery();
        //結果の取り出し
        return rs;
    }

}
