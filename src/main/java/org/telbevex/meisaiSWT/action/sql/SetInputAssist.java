/*
 * Collects every distinct value of one column of the current ledger table, sorted ascending, as a
 * list of input suggestions. setInputAssist runs the query through inquireInputAssist, copies
 * column 1 of each row into an ArrayList and closes the shared statement in finally. Any exception
 * is printed and the method returns null instead of a list.
 */
package org.telbevex.meisaiSWT.action.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.telbevex.meisaiSWT.sql.Connector;

public class SetInputAssist {
	private Connection con = null;
    private PreparedStatement ps= null;
    ResultSet rs = null;
    
    /**
     * On success the filled list is returned after finally closes ps; an empty list means the
     * column has no values.
     */
    public ArrayList setInputAssist(String assistItem) {
    	ArrayList input = new ArrayList();
    	
    	try {
    		rs = inquireInputAssist(assistItem);
        	while(rs.next()){
        		String output = rs.getString(1);
        		input.add(output);
        	}
        	return input;
    	} catch (SQLException se) {
           		System.out.println("SQLステートメントの構文エラーです。：SetMeisaiItems");
           		se.printStackTrace();
           	} catch (Exception e) {
           		System.out.println("その他のエラーです。：SetMeisaiItems");
           		e.printStackTrace();
        } finally {
        	try {
        		if(ps != null) ps.close();
        	} catch (SQLException se) {
        		se.printStackTrace();
        	}
        }
    	return null;
    }
        
    //データベースに対する問い合わせ
    private ResultSet inquireInputAssist(String item) throws SQLException, Exception {
        //SQL文の作成
        String select =new StringBuffer("SELECT DISTINCT ").append(item).append(" FROM ").append(Connector.meisaiTableName).append(" ORDER BY ").append(item).append(" ASC;").toString();
        //ステートメントの作成
        con = Connector.con;
        
        ps = con.prepareStatement(select);
        //問い合わせの実行
        rs = ps.executeQuery();
        //結果の取り出し
        return rs;
    }
}
