/*
 * Holds the application's single open database connection and its shared state in static fields:
 * the ledger table name, the count of uncommitted changes, the commit mode and the selected book
 * index. connector opens a book by index, taking the URL, engine and credentials from property
 * data. closer and autoCloser save the book information, shut the database down and reset that
 * state.
 */
package org.telbevex.meisaiSWT.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.telbevex.meisaiSWT.adapter.SetStatusBar;
import org.telbevex.meisaiSWT.rule.RegistDataKeeper;
import org.telbevex.meisaiSWT.xml.GetProperty;
import org.telbevex.meisaiSWT.xml.SetProperty;

/**
 * データベースに接続しデータのやり取りを行うクラス。
 */
public class Connector {
	
	public static Connection con = null;
	public static String meisaiTableName = "meisai";
	
	public static int transact = 0;
	public static int commitMode = 0; //0: 自動コミット・オン
	
	public static int bookId = 0;
	
	/**
	 * データベースに接続する。
	 * 
	 * @param index データベースのインデックス
	 */
	public static void connector(int index) {
		GetProperty gp;
		String[] engineXml = new String[3];
		String[] tableXml = new String[3];
		
		// bookId is set before connecting, so it holds the requested index even if the connection
		// fails.
		bookId = index;
		
		try {
			gp = new GetProperty();

			tableXml = gp.getBook(index);			
			String url = null;
			
			// データベースエンジンを選択
			if(tableXml[2].equals("HSQL Database Engine")) {
				engineXml = gp.getDbEngine(0);
				url = tableXml[1];
			} else if(tableXml[2].equals("H2")) {
				engineXml = gp.getDbEngine(1);
				url = new StringBuffer().append(tableXml[1]).append(";CIPHER=AES;TRACE_LEVEL_FILE=0").toString();
			}
			
			// The engine entry gives the user at [0], the driver class name at [1] and the
			// password at [2].
			Class.forName(engineXml[1]);
			con = DriverManager.getConnection(url, engineXml[0], engineXml[2]);
			
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		// ステータスバーに報告
		SetStatusBar ssb = new SetStatusBar();
		// A failed connection leaves con null and is reported as such.
		if(con != null) {
			ssb.setStatusBar("収支明細帳を開きました"); 
		} else {
			ssb.setStatusBar("収支明細帳を開けませんでした");
		}
	}
	/**
	 * データベースへの接続を切断しシャットダウンシーケンスをかける。
	 */
	public static void closer() {
		if(con != null) {
			try {
				//ファイルに帳簿情報を記録
				SetProperty sp = new SetProperty(); 
				// The book information is written while the connection is still open, before
				// SHUTDOWN.
				sp.setBook();

				transact = 0;
				con.createStatement().executeUpdate("SHUTDOWN;");
				con.close();
				con = null;
				bookId = 0;
				// Only closer clears RegistDataKeeper.writable; autoCloser leaves it as it is.
				RegistDataKeeper.writable = false;
				
				// ステータスバーに報告
				SetStatusBar ssb = new SetStatusBar();
				ssb.setStatusBar("収支明細帳を閉じました"); 
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * ステータスバーへの報告のない自動クローズ。
	 */
	public static void autoCloser() {
		if(con != null) {
			try {
				// ファイルに帳簿情報を記録
				SetProperty sp = new SetProperty(); 
				sp.setBook();

				transact = 0;
				con.createStatement().executeUpdate("SHUTDOWN;");
				con.close();
				con = null;
				bookId = 0;
				
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Counts data changes made since the last commit; CommitModeHandler reads this count to ask
	 * whether to save.
	 */
	public static void countTransact() {
		transact++;
	}
	
	public static int getTransact() {
		return transact;
	}
	
	public static void clearTransact() {
		transact = 0;
	}
}
