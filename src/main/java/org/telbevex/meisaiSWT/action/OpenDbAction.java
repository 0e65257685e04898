/*
 * Menu action that opens the book-selection dialog on the window's shell; each run builds a new
 * SelectBookOpenDialog through openDb and opens it.
 */
package org.telbevex.meisaiSWT.action;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;

/**
 * データベースを開くためのActionです。
 *
 */
public class OpenDbAction extends Action
{
	/**
	 * Supplies the shell that the selection dialog is parented to.
	 */
	private ApplicationWindow window;



	/**
	 * 処理を実行するActionを登録するためのコンストラクタです。
	 * @param window ApplicationWindowから渡されるwindow
	 */
	public OpenDbAction(ApplicationWindow window)
	{
		this.window = window;
		setText("収支明細帳を開く(&O)");
		return;
	}



	/**
	 * 帳簿の一覧を表示するダイアログを呼び出します。
	 */
	private void openDb()
	{
		SelectBookOpenDialog sbod = new SelectBookOpenDialog( window.getShell());
		sbod.open();
		return;
	}



	/**
	 * メニューが選択されたときに呼び出されるメソッドです。
	 * openDbメソッドを呼び出します。
	 */
	public void run()
	{
		openDb();
		return;
	}
}
