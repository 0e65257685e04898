/*
 * Switches the shared connection between auto-commit and manual commit, records the mode in
 * Connector.commitMode (0 for auto, 1 for manual) and reports the change on the status bar.
 */
package org.telbevex.meisaiSWT.sql;

import java.sql.SQLException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.ApplicationWindow;
import org.telbevex.meisaiSWT.MeisaiSWT;
import org.telbevex.meisaiSWT.adapter.SetStatusBar;

/**
 * コミットモードを切り替えるハンドラクラス。
 */
public class CommitModeHandler {
	
	/**
	 * The window is read when the handler is constructed, so MeisaiSWT.w must already be set by
	 * then.
	 */
	private ApplicationWindow window = MeisaiSWT.w;
	private int transact = 0;
	private SetStatusBar bar = new SetStatusBar();
	
	/**
	 * コミットモードをオンにする。
	 * 保存されていないデータが残っていた場合、ユーザーに保存の意思を問い、保存する。
	 */
	public void setCommitModeOn() {
		transact = Connector.transact;
		if(Connector.con != null) {
			try {
				if(transact > 0) {
					// If the user declines to save, the method returns at once: auto-commit stays
					// off, the mode stays manual and the status bar is not updated.
					if(MessageDialog.openQuestion(window.getShell(), "確認", new StringBuffer("保存されていないデータの変更が").append(transact).append("件あります。\n保存しますか？").toString()) == false) return;
					Connector.con.commit();
					Connector.clearTransact();
				}
				Connector.con.setAutoCommit(true);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// The mode is recorded even when no connection is open.
		Connector.commitMode = 0;
		bar.setStatusBar("自動保存をオンにしました"); 
	}
	
	/**
	 * コミットモードをオフにする。
	 */
	public void setCommitModeOff() {
		if(Connector.con != null) {
			try {
				Connector.con.setAutoCommit(false);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		Connector.commitMode = 1;
		bar.setStatusBar("自動保存をオフにしました");	
	}
	
	/**
	 * コミットモードを返す。
	 * 
	 * @return true: 自動保存オン
	 */
	public static boolean getCommitMode() {
		if(Connector.commitMode == 0) return true;

		return false;
	}
}
