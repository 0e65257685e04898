/*
 * A menu action labelled "About..." that opens a new AboutDialog on the window's shell each time
 * it runs.
 */
package org.telbevex.meisaiSWT.action;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;

public class AboutThisProgram extends Action {

	private ApplicationWindow window;

	/**
	 * コンストラクタです。
	 * 
	 * @param window
	 */
	public AboutThisProgram(ApplicationWindow window) {
		this.window = window;
		setText("About...(&A)");
	}

	/**
	 * プログラムに関する情報を表示するダイアログを表示します。
	 */
	private void about() {
		AboutDialog ad = new AboutDialog(window.getShell());
		ad.open();
	}
	
	public void run() {
		about();
	}
	
}
