/*
 * Updates or soft-deletes one row, keyed by BANGOU, in the table named by
 * Connector.meisaiTableName over the shared Connector.con, and stamps the BOOK row for that table
 * with the same time. Each method first selects by key, skips rows whose first column is true,
 * acts on the first remaining row, and returns a message. No matching row gives a not-found
 * message, and a caught exception gives an error message. Outside commit mode each successful
 * change increments Connector's pending count.
 */
package org.telbevex.meisaiSWT.action;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.regex.Pattern;

import org.telbevex.meisaiSWT.sql.CommitModeHandler;
import org.telbevex.meisaiSWT.sql.Connector;

public class UpdateMeisaiData {
	
	/**
	 * values must hold at least 15 entries: 0, 4 and 10 are dates, 1 is the key, 6 to 9 are
	 * amounts, and the rest are strings; flags[0] and flags[1] fill parameters 14 and 15.
	 */
	public String updateMeisaiData(String[] values, boolean[] flags) {
		PreparedStatement stmt = null;
		PreparedStatement ps = null;
		Connection con = null;
		StringBuffer msg = null; 
		StringBuffer str = null;
		
		Date[] date = new Date[3];
		
		String update = new StringBuffer("UPDATE ")
			.append(Connector.meisaiTableName)
			.append(" SET HIDUKE=?, KEIYAKU=?, SHURUI=?, ")
			.append("SIKI=?, SEISAN=?, SHUNYUU=?, SISHUTU=?, ADUKE=?, ")
			.append("MODOSI=?, DEIRIDAY=?, DEIRIFOR=?, BUNKATUWAY=?, ")
			.append("BUNKATUKAI=?, KOUHURI=?, SOKUHURI=?, BIKOU=?, UP=? ")
			.append("WHERE DEL=FALSE AND BANGOU=?;")
			.toString();
		String updateBook = "UPDATE BOOK SET KOUSHIN=? WHERE TABLENAME=?;";
		
		String check = new StringBuffer("SELECT * FROM ")
			.append(Connector.meisaiTableName)
			.append(" WHERE BANGOU=?;")
			.toString();
		
		//カンマを取り除く
		for(int i = 6; i < 10; i++) {
			// Strips commas in place in the caller's array, so "1,234" becomes "1234" before
			// Long.parseLong; these four entries must not be null.
			values[i] = Pattern.compile(",").matcher(values[i]).replaceAll("");
		}
		
		Calendar cal = Calendar.getInstance();
		Timestamp timeStamp = new Timestamp(cal.getTimeInMillis());

	    date[0] = null;
	    date[1] = null;
	    date[2] = null;

	    // Null or empty date text stores SQL NULL; any other text must be in the yyyy-[m]m-[d]d
	    // form that Date.valueOf accepts, and a failure here happens outside the try and reaches
	    // the caller.
	    if (values[0] != null && values[0].length() != 0) {
	    	date[0] = Date.valueOf(values[0]);
	    }
	
	    if (values[4] != null && values[4].length() != 0) {
	    	date[1] = Date.valueOf(values[4]);
	    }
	    
	    if (values[10] != null && values[10].length() != 0) {
	    	date[2] = Date.valueOf(values[10]);
	    }		
	  
		try {
			con = Connector.con;
			stmt = con.prepareStatement(check);
			stmt.setString(1, values[1]);
			ps = con.prepareStatement(update);
			ResultSet rs =  stmt.executeQuery();
			while(rs.next()) {
				if(rs.getBoolean(1)) continue; //削除済みデータは対象外
				
				ps.setDate(1, date[0]);
				ps.setString(2, values[2]);
				ps.setString(3, values[3]);
				ps.setDate(4, date[1]);
				ps.setString(5, values[5]);
				// A non-numeric or empty amount throws here and ends in the generic error message.
				ps.setLong(6, Long.parseLong(values[6]));
				ps.setLong(7, Long.parseLong(values[7]));
				ps.setLong(8, Long.parseLong(values[8]));
				ps.setLong(9, Long.parseLong(values[9]));
				ps.setDate(10, date[2]);
				ps.setString(11, values[11]);
				ps.setString(12, values[12]);
				ps.setString(13, values[13]);
				ps.setBoolean(14, flags[0]);
				ps.setBoolean(15, flags[1]);
				ps.setString(16, values[14]);
				ps.setTimestamp(17, timeStamp);
				ps.setString(18, values[1]);
				ps.executeUpdate();
				// ps is closed and then reassigned to the BOOK update, so the finally block closes
				// whichever statement is current.
				ps.close();
				
				ps = con.prepareStatement(updateBook);
				ps.setTimestamp(1, timeStamp);
				ps.setString(2, Connector.meisaiTableName);
				ps.executeUpdate();
				
				if(!CommitModeHandler.getCommitMode()) Connector.countTransact();
				
				msg = new StringBuffer(String.valueOf(values[1]))
					.append("のデータを更新しました。");
				// Returns after the first live row; the UPDATE itself still matches every
				// non-deleted row with this key.
				return msg.toString();
			}
			str = new StringBuffer(String.valueOf(values[1]))
					.append("のデータは見つかりませんでした。");
			return str.toString();
		} catch (SQLException se) {
			System.out.println("SQLステートメントの構文エラーです。");
			System.err.println(se.getMessage());
			se.getStackTrace();
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.getStackTrace();
		} finally {
			try {
				if(stmt != null) stmt.close();
				if(ps != null) ps.close();
			} catch (SQLException se) {
				se.printStackTrace();
			}
		}
		return "エラーです。更新できませんでした。";
	}
	
	/**
	 * Marks the row as deleted by setting DEL to true instead of removing it, using the same
	 * lookup, timestamp and counting steps as the other overload.
	 */
	public String updateMeisaiData(String bangou) {
		PreparedStatement stmt = null;
		PreparedStatement ps = null;
		Connection con = null;
		StringBuffer msg = null; 
		StringBuffer str = null;
		
		String update = new StringBuffer("UPDATE ")
			.append(Connector.meisaiTableName)
			.append(" SET DEL=?, UP=? ")
			.append("WHERE BANGOU=?;")
			.toString();
		String updateBook = "UPDATE BOOK SET KOUSHIN=? WHERE TABLENAME=?;";
		
		String check = new StringBuffer("SELECT * FROM ")
			.append(Connector.meisaiTableName)
			.append(" WHERE BANGOU=?;")
			.toString();
		
		Calendar cal = Calendar.getInstance();
		Timestamp timeStamp = new Timestamp(cal.getTimeInMillis());

		try {
			con = Connector.con;
			stmt = con.prepareStatement(check);
			stmt.setString(1, bangou);
			ps = con.prepareStatement(update);
			ResultSet rs =  stmt.executeQuery();
			while(rs.next()) {
				// If every row with this key is already marked, the loop ends and the not-found
				// message is returned.
				if(rs.getBoolean(1)) continue; //削除済みデータは対象外	
				
				// This UPDATE has no DEL filter, so every row with the key gets DEL set to true
				// and a new UP time.
				ps.setBoolean(1, true);
				ps.setTimestamp(2, timeStamp);
				ps.setString(3, bangou);
				ps.executeUpdate();
				ps.close();
				
				ps = con.prepareStatement(updateBook);
				ps.setTimestamp(1, timeStamp);
				ps.setString(2, Connector.meisaiTableName);
				ps.executeUpdate();
				
				if(!CommitModeHandler.getCommitMode()) Connector.countTransact();
				
				msg = new StringBuffer(String.valueOf(bangou))
					.append("のデータを削除しました。");
				return msg.toString();
			}
			str = new StringBuffer(String.valueOf(bangou))
					.append("のデータは見つかりませんでした。");
			return str.toString();
		} catch (SQLException se) {
			System.out.println("SQLステートメントの構文エラーです。");
			System.err.println(se.getMessage());
			se.getStackTrace();
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.getStackTrace();
		} finally {
			try {
				if(stmt != null) stmt.close();
				if(ps != null) ps.close();
			} catch (SQLException se) {
				se.printStackTrace();
			}
		}
		return "エラーです。削除できませんでした。";
	
	}

}
