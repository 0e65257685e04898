/*
 * A menu action that flips the commit mode through CommitModeHandler: it turns the mode off when
 * getCommitMode() reports it on, and on otherwise.
 */
package org.telbevex.meisaiSWT.action;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;
import org.telbevex.meisaiSWT.sql.CommitModeHandler;

public class ChangeCommitModeAction extends Action {

	/**
	 * コンストラクタです。
	 * 
	 * @param window
	 */
	public ChangeCommitModeAction(ApplicationWindow window) {
		setText("自動保存設定の変更(&C)");
	}

	/**
	 * モードを切り替えます。
	 */
	private void changeMode() {
		CommitModeHandler handler = new CommitModeHandler();
		if (CommitModeHandler.getCommitMode()) {
			handler.setCommitModeOff();
		} else {
			handler.setCommitModeOn();
		}
	}

	public void run() {
		changeMode();
	}

}
