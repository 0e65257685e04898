/*
 * Looks up the AGENT rows whose TABLENAME equals Connector.meisaiTableName and reduces them to the
 * last matching row. That row comes back as four labelled DetailItem rows, as a "col2 col3"
 * string, or as its fifth column. All three public methods go through inquireAgent, which stores
 * its statement in the shared ps field so the caller can close it afterwards.
 */
package org.telbevex.meisaiSWT.action.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.telbevex.meisaiSWT.sql.Connector;
import org.telbevex.meisaiSWT.view.DetailItem;

public class GetAgentList {
	/**
	 * Closing this statement in finally also closes the result set it produced, so callers must
	 * finish reading before closing it.
	 */
	private PreparedStatement ps= null;
    /**
     * Read once when the object is built, so a later reassignment of Connector.con is not seen by
     * this instance.
     */
    private Connection con = Connector.con;
    private ResultSet rs=null;
    
	public Object[] getAgentList() {
    	ArrayList input = new ArrayList();
    	String[] usrInfo = new String[4];
    	DetailItem item;
    	try {
    		ResultSet rsAgent = inquireAgent();
    		while(rsAgent.next()){
    			// A fresh array per row means only the last row's columns 2–5 survive the loop;
    			// with no match the initial all-null array remains.
    			usrInfo = new String[4];
    			usrInfo[0] = rsAgent.getString(2);
        		usrInfo[1] = rsAgent.getString(3);
        		usrInfo[2] = rsAgent.getString(4);
        		usrInfo[3] = rsAgent.getString(5);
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
    	
    	// The loop and switch emit the items in a fixed order: agent, user, remarks, registration
    	// date.
    	for (int i = 0; i < 4; i ++) {
    		item = new DetailItem();
    		switch (i) {
			case 0:
				item.setText("代理店");
				item.setValue(usrInfo[0]);
				break;
			case 1:
				item.setText("使用者");
				item.setValue(usrInfo[1]);
				break;
			case 2:
				item.setText("備考");
				// Only remarks and date get the empty-string fallback; the first two values can
				// still be null.
				if(null==usrInfo[2]) usrInfo[2]="";
				item.setValue(usrInfo[2]);
				break;
			case 3:
				item.setText("登録日");
				if(null==usrInfo[3]) usrInfo[3]="";
				item.setValue(usrInfo[3]);
				break;
			}
    		input.add(item);
    	}
    	return input.toArray();
    }
    
    public String getAgent() {
    	String agent=null;
    	
    	try {
        	ResultSet rsAgent = inquireAgent();
        	while(rsAgent.next()){
        		// A null column 2 or 3 becomes the text "null"; for example "A" and "B" give "A
        		// B", and only the last row is kept.
        		agent = new StringBuffer(String.valueOf(rsAgent.getString(2))).append(" ").append(rsAgent.getString(3)).toString();
        	}
        } catch (SQLException e) {
        	e.printStackTrace();
        } finally {
        	try {
        		if(ps != null) ps.close();
        	} catch (SQLException se) {
        		se.printStackTrace();
        	}
        }
    	
    	return agent;
    }
    
    private ResultSet inquireAgent() throws SQLException {
        //SQL文の作成
        String select ="SELECT * FROM AGENT WHERE TABLENAME=?;";
        //ステートメントの作成
        ps = con.prepareStatement(select);
        ps.setString(1, Connector.meisaiTableName);
        //問い合わせの実行
        rs = ps.executeQuery();
        //結果の取り出し
        return rs;
    }

    /**
     * Returns column 5 of the last matching row, or an empty string when no row matches or the
     * query fails.
     */
    public String RegistDateSeeker() {
		String rDate=null;
		
		try {
        	ResultSet rsAgent = inquireAgent();
        	while(rsAgent.next()){
        		rDate = rsAgent.getString(5);
        	}
        } catch (SQLException se) {
           	se.printStackTrace();
        }
		if (rDate==null) {
			rDate="";
		}
		return rDate;
	}
}
