/*
 * Checks the shared Connector state before a carry-over and either warns or opens TransferDialog.
 * With no connection it asks the user to open a book first, with zero pending changes it opens the
 * dialog, and with pending changes outside commit mode it asks the user to save or discard them.
 */
package org.telbevex.meisaiSWT.action;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.telbevex.meisaiSWT.sql.CommitModeHandler;
import org.telbevex.meisaiSWT.sql.Connector;

public class TransferAction extends Action {
	
	private ApplicationWindow window;
	private MessageBox msgBox;
	
	public TransferAction(ApplicationWindow window) {
		this.window = window;
		setText("データの繰越(&T)");
	}
	
	private void transferData() {

		if(Connector.con == null) {
			msgBox = new MessageBox(window.getShell(), SWT.YES | SWT.ICON_WARNING);
			msgBox.setText("情報");
			msgBox.setMessage("繰越対象の収支明細帳を開いてから\n再実行してください");
			
			int rtn = msgBox.open();
			
			if (rtn == SWT.YES) return;
		}
		else
		if(Connector.transact == 0) {
			// 未保存データ数が０件
			TransferDialog dialog = new TransferDialog(window.getShell());
			dialog.open();
		}
		else
		if(Connector.transact > 0 && !CommitModeHandler.getCommitMode()) {
			msgBox = new MessageBox(window.getShell(), SWT.YES | SWT.ICON_WARNING);
			msgBox.setText("情報");
			msgBox.setMessage("未保存のデータがあります\n保存または取消してから再実行してください");
			
			int rtn = msgBox.open();
			
			if (rtn == SWT.YES) return;
		}
		
	}
	
    public void run() {
    	transferData();
    }
}
