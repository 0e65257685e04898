/*
 * Reads the agent row for the current ledger table and returns its second and third columns on two
 * lines, the second indented with full-width spaces. It returns null if no row matches or the
 * query fails.
 */
package org.telbevex.meisaiSWT.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SetParameters {

	private Connection con = null;
	private Statement stmt = null; 
	private ResultSet rs = null; 
	
	public String setParameters() {
		String param = null;
		
		String agent = new StringBuffer().append("SELECT * FROM AGENT WHERE TABLENAME='").append(Connector.meisaiTableName).append("';").toString();
		try {
			con = Connector.con;
			stmt = con.createStatement();
			rs = stmt.executeQuery(agent);
			while (rs.next()) {
				// If several rows match, the last one wins; a null column is appended as the text
				// null.
				param = new StringBuffer().append(rs.getString(2)).append("\n　　　　").append(rs.getString(3)).toString();
			}
			return param;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if(stmt != null) stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return param;	
	}
}
