/*
 * Counts the rows in the current ledger table over the shared connection.
 */
package org.telbevex.meisaiSWT.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DataCounter {
	
	private Connection con = null;
	private Statement stmt = null;

	ResultSet rs = null; // 件数を格納するリザルトセット
	/**
	 * count is a field, so a failed query returns this instance's previous count, which is 0 for a
	 * new instance.
	 */
	long count = 0; // テーブルのレコード数
	
	public long counter() {
		
		String sql = new StringBuffer().append("SELECT COUNT(*) FROM ").append(Connector.meisaiTableName).append(";").toString();
		con = Connector.con;
			
		try {
			stmt = con.createStatement();
			rs = stmt.executeQuery(sql);
			rs.next();
			count = rs.getLong(1);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if(stmt != null) stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return count;
	}
}
