/*
 * Stores today's date, taken from GetToday, as the TOUROKU value of the AGENT row for the current
 * ledger table.
 */
package org.telbevex.meisaiSWT.action.sql;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.telbevex.meisaiSWT.adapter.GetToday;
import org.telbevex.meisaiSWT.sql.Connector;

public class SetAgentData {
	public void setRegistDate() throws Exception {
        PreparedStatement stmt = null;
        Connection con = Connector.con;
        GetToday gt = new GetToday();
        java.sql.Date today;
        String tName = Connector.meisaiTableName;
        String updateAgent;
		// Date.valueOf needs a yyyy-[m]m-[d]d string and throws IllegalArgumentException
		// otherwise; toString then writes it back as yyyy-mm-dd.
		today = Date.valueOf(gt.getToday());
		updateAgent = "UPDATE AGENT SET TOUROKU=? WHERE TABLENAME=?;";
		try {
			stmt = con.prepareStatement(updateAgent);
			stmt.setString(1, today.toString());
			stmt.setString(2, tName);
			stmt.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
