/*
 * Carries the open book forward into a new one. It copies the agent details of the current table,
 * computes the carried-over balances before the given date excluding deleted rows, and fills tData
 * in the params layout that CreateDb expects. It then hands tData to createDb, which opens the new
 * book.
 */
package org.telbevex.meisaiSWT.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.telbevex.meisaiSWT.adapter.SetStatusBar;
import java.util.Date;

public class Transferer {
	private PreparedStatement stmt = null;
	private Connection con = null;
	private ResultSet rs = null;
	private String[] tData = new String[10];
	private Date tDate;
	private long[] tVolume;
	
	public void transferer(String[] params) {
		// params[0] is both the date the balances are computed before and the new book's date at
		// [9]; params[1] and params[2] become its name and remark.
		tData[9] = params[0];
		tData[3] = params[1];
		tData[5] = params[2];
		
		String getAgent = "SELECT * FROM agent WHERE TABLENAME=?;";
		
		con = Connector.con;

		try {
			stmt = con.prepareStatement(getAgent);
			stmt.setString(1, Connector.meisaiTableName);
			rs = stmt.executeQuery();
			while(rs.next()) {
				tData[0] = rs.getString(2);
				tData[1] = rs.getString(3);
				tData[2] = rs.getString(4);
				// The last matching agent row supplies the values; its date is kept apart so a
				// null date can be passed on as null.
				tDate = rs.getDate(5);
			}
			stmt.close();
			
			CalcCarryOver cco = new CalcCarryOver();
			tVolume = cco.calcCarryOver(tData[9], false);
			
			tData[6] = String.valueOf(tVolume[0]);
			tData[7] = String.valueOf(tVolume[1]);
			tData[8] = String.valueOf(tVolume[2]);
			if(tDate != null) {
				tData[4] = String.valueOf(tDate);
			} else {
				// A null date makes CreateDb insert the agent row with no registration date.
				tData[4] = null;
			}

			CreateDb cdb = new CreateDb();
			cdb.createDb(tData);

			
		} catch (SQLException e) {
			e.printStackTrace();
			new SetStatusBar().setStatusBar("エラーです。繰越できませんでした");
		}

	}
}
