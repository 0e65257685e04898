/*
 * Menu action that opens the book-deletion dialog on the window's shell; each run builds a new
 * SelectBookDeleteDialog through dropDb and opens it.
 */
package org.telbevex.meisaiSWT.action;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;

/**
 * 帳簿を削除するための、メニューバーに登録するためのActionです。
 *
 */
public class DropDbAction extends Action
{
	/**
	 * Supplies the shell that the deletion dialog is parented to.
	 */
	private ApplicationWindow window;



	/**
	 * 処理を実行するActionを登録するためのコンストラクタです。
	 * @param window ApplicationWindowから渡されるwindow
	 */
	public DropDbAction(ApplicationWindow window)
	{
		this.window = window;
		setText("収支明細帳を削除(&B)");
		return;
	}



	/**
	 * 帳簿の一覧を表示するダイアログを呼び出します。
	 */
	private void dropDb()
	{
		SelectBookDeleteDialog sbdd = new SelectBookDeleteDialog(window.getShell());
		sbdd.open();
		return;
	}



	/**
	 * メニューが選択されたときに呼び出されるメソッドです。
	 * dropDbメソッドを呼び出します。
	 */
	public void run()
	{
		dropDb();
		return;
	}
}
