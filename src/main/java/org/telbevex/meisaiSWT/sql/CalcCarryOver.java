/*
 * Computes the three carried-over balances of the open ledger as of a given date. It first reads
 * the opening amounts stored in the BOOK row for the current table, then sums the four amount
 * columns of ledger rows dated before the date, and folds those sums into the opening amounts. It
 * returns null if any exception occurs.
 */
package org.telbevex.meisaiSWT.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CalcCarryOver {
	public long[] calcCarryOver(String date, boolean includeDeleted) {
		PreparedStatement pstmt = null;
		Connection con = null;
		ResultSet rs = null;
		long[] carryOver = new long[3];
		long[] result = new long[4];
		
		// The semicolon ends the sum query; when deleted rows are excluded, the DEL filter is
		// added in front of it.
		String showDel = ";";
		if(includeDeleted == false) {
			showDel = " AND DEL=FALSE;";
		}
		String kuri = new StringBuffer().append("SELECT * FROM BOOK WHERE TABLENAME='").append(Connector.meisaiTableName).append("';").toString();
		String sum = new StringBuffer().append("SELECT SUM(SHUNYUU), SUM(SISHUTU), SUM(ADUKE), SUM(MODOSI) FROM ").append(Connector.meisaiTableName).append(" WHERE HIDUKE<?").append(showDel).toString();
		
		try {
			con = Connector.con;
			
			// 帳簿に登録された繰越時点の金額を取得
			pstmt = con.prepareStatement(kuri);
			rs = pstmt.executeQuery();
			// If several BOOK rows match, the last one wins; if none match, the opening amounts
			// stay zero.
			while (rs.next()) {
				carryOver[0] = rs.getLong(5);
				carryOver[1] = rs.getLong(6);
				carryOver[2] = rs.getLong(7);
			}
			
			pstmt.close();
			
			//ターゲットとする日付より前の諸口別勘定合計を取得
			pstmt = con.prepareStatement(sum);
			pstmt.setString(1, date);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				result[0] = rs.getLong(1);
				result[1] = rs.getLong(2);
				result[2] = rs.getLong(3);
				result[3] = rs.getLong(4);
			}
			// Worked example: opening amounts {1000, 500, 200} with sums SHUNYUU 300, SISHUTU 100,
			// ADUKE 50 and MODOSI 20 give 1200, 500+300-100-50+20=670 and 200+50-20=230.
			carryOver[0] = carryOver[0] + result[0] - result[1];
			carryOver[1] = carryOver[1] + result[0] - result[1] - result[2] + result[3];
			carryOver[2] = carryOver[2] + result[2] - result[3];
			
			return carryOver;

		} catch (SQLException se) {
			System.out.println("SQLステートメントの構文エラーです。");
			System.err.println(se.getMessage());
		} catch (Exception e) {
			System.err.println(e.getMessage());
		} finally {
			try {
				if(pstmt != null) pstmt.close();
			} catch (SQLException se) {
				se.printStackTrace();
			}
		}
		return null;
	}
}
