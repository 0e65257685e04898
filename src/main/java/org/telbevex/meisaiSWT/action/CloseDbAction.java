/*
 * A menu action that closes the open database. It asks for Yes/No confirmation first, then clears
 * the views through UpdateViews and closes the connection with Connector.closer.
 */
package org.telbevex.meisaiSWT.action;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.telbevex.meisaiSWT.sql.Connector;
import org.telbevex.meisaiSWT.view.UpdateViews;

public class CloseDbAction extends Action {

	private ApplicationWindow window;

	/**
	 * コンストラクタです。
	 * 
	 * @param window
	 */
	public CloseDbAction(ApplicationWindow window) {
		this.window = window;
		setText("収支明細帳を閉じる(&C)");
	}

	/**
	 * DBを切断します。
	 */
	private void closeDb() {
		// With no open connection, the action does nothing and shows no prompt.
		if (Connector.con == null) {
			return;
		} else {
			MessageBox msgBox =
				new MessageBox(window.getShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO);
			msgBox.setText("確認");
			msgBox.setMessage("収支明細帳を閉じます。\nよろしいですか？");
			int rtn = msgBox.open();
			if (rtn == SWT.NO) {
				return;
			} else {
				// The connection is checked again after the dialog returns, and the views are
				// cleared before it is closed.
				if (Connector.con != null) {
					UpdateViews uv = new UpdateViews();
					uv.clearViewItems();
					Connector.closer();
				}
			}
		}
	}

	public void run() {
		closeDb();
	}

}
