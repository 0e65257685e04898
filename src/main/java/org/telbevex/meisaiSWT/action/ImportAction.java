package org.telbevex.meisaiSWT.action;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.telbevex.meisaiSWT.adapter.LocationHandler;
import org.telbevex.meisaiSWT.xml.GetProperty;
import org.telbevex.meisaiSWT.xml.SetProperty;

/**
 * インポートを行うためのActionです。
 *
 */
public class ImportAction extends Action
{
	private ApplicationWindow window;
	/** LocationHandlerのインスタンス */
	private LocationHandler handler = new LocationHandler();
	/** GetPropertyのインスタンス プロパティファイルから取得した情報を扱います */
	GetProperty gp = new GetProperty();



	/**
	 * インポート処理を提供するためのコンストラクタです。
	 * @param window ApplicationWindowから渡されるwindow
	 */
	public ImportAction(ApplicationWindow window)
	{
		this.window = window;
		setText("インポート(&I)");
		return;
	}



	/**
	 * インポートを行うファイルを選択するためのダイアログを表示します。
	 * ダイアログを使ってファイルを選択した後インポート処理を行います。
	 */
	private void openDialog()
	{
		// ファイル選択ダイアログを表示するためのFileDialog
		FileDialog dialog = new FileDialog(window.getShell(), SWT.OPEN);
		/** フィルタをかけるためのファイル識別子 */
		String[] exts = {"*.index.db", "*.script"};
		/** フィルタをかけるためのファイル種類 */
		String[] filterName = {"インデックスファイル(*.index.db)", "スクリプトファイル(*.script)"};
		/** LocationHandlerのhandlerメソッドから返されるDATAフォルダの絶対パス */
		String fileDir = handler.handler(2);
		/** ダイアログで選択されたファイルの絶対パス */
		String file;
		
		dialog.setFilterExtensions(exts);
		dialog.setFilterNames(filterName);
		// Browsing starts in the DATA folder. Only files under that folder pass the check below.
		dialog.setFilterPath(fileDir);
		file = dialog.open();
		if( file != null)
		{
			// エラーを表示するためのMessageBox
			MessageBox box = new MessageBox(window.getShell(), SWT.ICON_ERROR | SWT.OK);
			/** ダイアログで選択されたファイルの絶対パス（拡張子を除く） */
			String _file;
			/** 拡張子の区切り文字の桁位置 */
			int split;
			/** このプログラムで所持する帳簿のファイルパス */
			String listedDb = "";
			
			box.setText("インポートエラー");
			// This is a plain string prefix test on the absolute path. Any other location shows an
			// error and reopens the dialog.
			if( file.startsWith(fileDir) == true)
			{
				// The cut is at the first "." after the last "/data", so dots in parent folders are
				// ignored and the whole compound extension is dropped. For example,
				// "/app/data/book1.index.db" becomes "/app/data/book1".
				split = file.indexOf(".", file.lastIndexOf("/data"));
				_file = file.substring(0, split);
				/** このプログラムで所持する全データを含む配列 */
				ArrayList arrayDb = gp.getBooks();
				/** このプログラムで所持する全帳簿を含む配列 */
				ArrayList arrayDbName = (ArrayList)arrayDb.get(4);
				arrayDbName.trimToSize();
				for(int i = 0; i < arrayDbName.size(); i++)
				{
					listedDb = arrayDbName.get(i).toString();
					// Each stored entry holds a "file:" prefix. The path after it (5 characters
					// further) is compared with the chosen path. For example,
					// "jdbc:h2:file:/app/data/book1" gives "/app/data/book1".
					split = listedDb.indexOf("file:", 0);
					split += 5;
					listedDb = listedDb.substring(split, listedDb.length());
					if( listedDb.equals(_file) == true)
					{
						box.setMessage("指定のインポート対象データは\nすでに認識されています。\nインポートできません。");
						box.open();
						// The dialog reopens recursively until the user cancels or picks an
						// acceptable file.
						openDialog();
						return;
					}
				}
				importer(_file, file.endsWith(".index.db"));
			}
			else
			{
				box.setMessage("不正なディレクトリです。\nインポート対象データを\nDATAディレクトリに配置してください。");
				box.open();
				openDialog();
			}
		}
		return;
	}



	/**
	 * インポートを行います。
	 * @param file ファイル選択ダイアログで選択されたファイルの絶対パスから拡張子を除いたもの
	 * @param h2 選択されたファイルが*.index.db(H2)ならtrue、*.script(HSQL)ならfalse
	 */
	private void importer(String file, boolean h2)
	{
		/**
		 * GetPropertyで取得したデータベース用のプロパティを格納する配列
		 * [0]:ユーザ名,[1]:ドライバクラス名,[2]:パスワード
		 * */
		String[] engineXml = new String[3];
		/** データベースに接続するため生成した接続URLを格納 */
		String url = null;
		/** データベースから取得した読み込み予備情報を格納 */
		String[] info = new String[6];
		/** 現在の日時を含むタイムスタンプ */
		Timestamp timeStamp = new Timestamp(Calendar.getInstance().getTimeInMillis());
		/** インポートするデータベースとの接続 */
		Connection con = null;
		/** インポートするデータベースに問い合わせるStatement */
		Statement stmt = null;

		try
		{
			// H2 files (*.index.db) are opened with the AES cipher option and engine settings 1.
			// *.script files are opened as HSQLDB with engine settings 0.
			if(h2 == true)
			{
				engineXml = gp.getDbEngine(1);
				url = new StringBuffer("jdbc:h2:file:")
				.append( file)
				.append(";CIPHER=AES;TRACE_LEVEL_FILE=0")
				.toString();
			}
			else
			{
				engineXml = gp.getDbEngine(0);
				url = new StringBuffer( "jdbc:hsqldb:file:")
				.append( file)
				.toString();
			}

			// データベースへの接続
			Class.forName(engineXml[1]);
			// engineXml holds [0] user, [1] driver class, [2] password.
			con = DriverManager.getConnection( url, engineXml[0], engineXml[2]);
			stmt = con.createStatement();
			/** データベースからのレスポンスが格納されたResultSetオブジェクト */
			ResultSet rs = stmt.executeQuery("SELECT * FROM agent;");
			// Only the last row is kept. Slots 1, 2 and 4 of info are never filled here and stay
			// null.
			while(rs.next())
			{
				info[0] = rs.getString(2);
			}
			rs = stmt.executeQuery("SELECT * FROM book;");
			while(rs.next())
			{
				info[3] = rs.getString(2);
				info[5] = rs.getString(3);
			}
			SetProperty sp = new SetProperty();
			sp.setNewBook( con, info, timeStamp);
			// SHUTDOWN closes the database files before the connection is released, after the new
			// book has been registered.
			stmt.executeUpdate("SHUTDOWN;");
			if( stmt != null)
				stmt.close();
			if( con != null)
				con.close();
			MessageBox box = new MessageBox(window.getShell(), SWT.ICON_INFORMATION | SWT.OK);
			box.setText("情報");
			box.setMessage("インポートは成功しました");
			box.open();
		}
		catch (ClassNotFoundException e)
		{
			// A missing driver is only printed. The user gets no message.
			e.printStackTrace();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			MessageBox box = new MessageBox(window.getShell(), SWT.ICON_ERROR | SWT.OK);
			box.setText("インポートエラー");
			box.setMessage("データを読み込めませんでした\n本ソフトウェアで作成したデータしか\nインポートできません");
			box.open();
		}
		finally
		{
			// A failed import still releases the database files.
			try
			{
				if( stmt != null)
					stmt.close();
				if( con != null)
					con.close();
			}
			catch (SQLException e)
			{
				e.printStackTrace();
			}
		}
		return;
	}



	/**
	 * メニューが選択されたときに呼び出されるメソッドです。
	 * openDialogメソッドを呼び出します。
	 */
	public void run()
	{
		openDialog();
		return;
	}
}
