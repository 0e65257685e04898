/*
 * Creates a new encrypted H2 book file containing the book, agent and meisai tables, and seeds one
 * row each into book and agent from params. It then registers the book in the book list, shuts the
 * new database down, closes any open book and opens the new one through Connector. Finally it
 * refreshes the views. params holds agent values at [0] to [2], the book name at [3], the agent
 * date at [4], the book remark at [5], three amounts at [6] to [8] and the book date at [9].
 */
package org.telbevex.meisaiSWT.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Calendar;

import org.telbevex.meisaiSWT.adapter.GetToday;
import org.telbevex.meisaiSWT.adapter.SetStatusBar;
import org.telbevex.meisaiSWT.adapter.LocationHandler;
import org.telbevex.meisaiSWT.view.UpdateViews;
import org.telbevex.meisaiSWT.xml.NamingNewDb;
import org.telbevex.meisaiSWT.xml.SetProperty;

public class CreateDb {
	
	private LocationHandler handler = new LocationHandler();
	
	// SQL文字列リテラル内の単一引用符をエスケープする
	private static String escape(String value) {
		// A null value becomes the text null. Each quote is doubled, so a'b becomes a''b.
		return String.valueOf(value).replace("'", "''");
	}
	
	public void createDb(String[] params) {
		int bookIndex = 0;
		Statement stmt = null;
		PreparedStatement ps = null;
		Connection con = null;
		GetToday gt = new GetToday();
		NamingNewDb nnd = new NamingNewDb(); // 作成されるデータベースのファイル名決定
		
		String makeBookItems = null;
		String makeAgentItems = null;
		// The same timestamp fills book.koushin and is passed to setNewBook.
		Timestamp timeStamp = new Timestamp(Calendar.getInstance().getTimeInMillis());
		String tName = "meisai";
		String dName = nnd.namingNewDb();
		
		/* テーブル[agent]に登録される各情報の処理 */
		if(params[2] == null) { 
			params[2] = "";
		}
		String createAgentTable = "CREATE TABLE agent(tablename varchar NOT NULL PRIMARY KEY,agent VARCHAR,name VARCHAR,bikou VARCHAR,touroku DATE);";
		
		if(params[4] == null) { // params[4]をnullにすれば、登録日未設定の帳簿が作成できる
			makeAgentItems = new StringBuffer().append("INSERT INTO agent VALUES('").append(tName).append("','").append(escape(params[0])).append("','").append(escape(params[1])).append("','").append(escape(params[2])).append("',null);").toString();
		} else {
			makeAgentItems = new StringBuffer().append("INSERT INTO agent VALUES('").append(tName).append("','").append(escape(params[0])).append("','").append(escape(params[1])).append("','").append(escape(params[2])).append("','").append(escape(params[4])).append("');").toString();
		}
		
		/* テーブル[book]に登録される各情報の処理 */
		String createBookTable = "CREATE TABLE book(tablename varchar NOT NULL PRIMARY KEY,name VARCHAR,bikou VARCHAR,touroku DATE,ryouzan BIGINT,miaduke BIGINT,balance BIGINT,koushin TIMESTAMP);";
		
		// When no book date is given, today's date from GetToday is used.
		if(params[9] == null) {
			// Long.parseLong throws NumberFormatException on a null or non-numeric amount; the
			// generic catch below reports the error and returns before any book is opened.
			makeBookItems = new StringBuffer().append("INSERT INTO book VALUES('").append(tName).append("','").append(escape(params[3])).append("','").append(escape(params[5])).append("',").append("'").append(gt.getToday()).append("',").append(Long.parseLong(params[6])).append(",").append(Long.parseLong(params[7])).append(",").append(Long.parseLong(params[8])).append(",'").append(timeStamp).append("');").toString();
		} else {
			makeBookItems = new StringBuffer().append("INSERT INTO book VALUES('").append(tName).append("','").append(escape(params[3])).append("','").append(escape(params[5])).append("',").append("'").append(escape(params[9])).append("',").append(Long.parseLong(params[6])).append(",").append(Long.parseLong(params[7])).append(",").append(Long.parseLong(params[8])).append(",'").append(timeStamp).append("');").toString();
		}
		
		String createMeisaiTable = "CREATE TABLE meisai(del BOOLEAN,hiduke DATE,bangou VARCHAR,keiyaku VARCHAR,shurui VARCHAR,siki DATE,seisan VARCHAR,shunyuu BIGINT,sishutu BIGINT,aduke BIGINT,modosi BIGINT,deiriday DATE,deirifor VARCHAR,bunkatuway VARCHAR,bunkatukai VARCHAR,kouhuri BOOLEAN,sokuhuri BOOLEAN,bikou VARCHAR, up TIMESTAMP);";
		
		try {
			Class.forName("org.h2.Driver");
			// The file goes in the directory given by handler.handler(2) and takes the name chosen
			// by NamingNewDb.
			con = DriverManager.getConnection(new StringBuffer().append("jdbc:h2:file:").append(handler.handler(2)).append("/").append(dName).append(";CIPHER=AES;TRACE_LEVEL_FILE=0").toString(),"appuser","FILE_PASSWORD USER_PASSWORD");
			stmt = con.createStatement();
			// Each table is created before its row is inserted; meisai starts empty.
			stmt.executeUpdate(createBookTable); // 帳簿・収支明細帳の扱い情報
			stmt.executeUpdate(makeBookItems);
			stmt.executeUpdate(createAgentTable); // 帳簿のタイトル情報
			stmt.executeUpdate(makeAgentItems);
			stmt.executeUpdate(createMeisaiTable); // メイン収支明細
			
			// 帳簿リストにレコードを追加する処理。
			SetProperty sp = new SetProperty();
			bookIndex = sp.setNewBook(con, params, timeStamp);

			// The new database is shut down before Connector reopens it by index.
			stmt.executeUpdate("SHUTDOWN;");
			
			if (stmt != null) {
				stmt.close();
			}
			if (ps != null) {
				ps.close();
			}
			if (con != null) {
				con.close();
			}
		} catch (SQLException se) {
			System.out.println("SQLステートメントの構文エラーです。");
			se.printStackTrace();
			// 作成できなければ、開いている帳簿はそのまま
			new SetStatusBar().setStatusBar("エラーです。収支明細帳を作成できませんでした");
			return;
		} catch (Exception e) {
			System.err.println(e.getMessage());
			new SetStatusBar().setStatusBar("エラーです。収支明細帳を作成できませんでした");
			return;
		} finally {
			// A failed creation still releases the new database file.
			try {
				if (con != null) con.close();
			} catch (SQLException se) {
				se.printStackTrace();
			}
		}
		
		// The current book is closed only after creation succeeds, because every error path above
		// has already returned.
		if(Connector.con != null) {
			Connector.closer();
		}
		// setNewBook's result is one more than the index Connector takes. If setNewBook itself
		// failed, it returned 0 and -1 is passed.
		Connector.connector(bookIndex - 1);
		
		// テーブルビューの情報を更新する
		UpdateViews uv = new UpdateViews();
		uv.updateViewItems();
	}
}
