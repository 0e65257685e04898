/*
 * Menu action that runs the new-book wizard and, if every required entry came back, strips commas
 * from the carry-forward amounts and passes the array to CreateDb. The wizard writes into the
 * array this class hands it, so the array is read only after the dialog has closed.
 */
package org.telbevex.meisaiSWT.action;

import java.util.regex.Pattern;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.jface.wizard.WizardDialog;
import org.telbevex.meisaiSWT.sql.CreateDb;

/**
 * データベースを新規作成するためのActionです。
 *
 */
public class MakeDbAction extends Action
{
	private ApplicationWindow window;
	/** ユーザが入力した帳簿の作成情報 */
	private String[] bookInfo = new String[10];



	/**
	 * 処理を実行するActionを登録するためのコンストラクタです。
	 * @param window ApplicationWindowから渡されるwindow
	 */
	public MakeDbAction(ApplicationWindow window)
	{
		this.window = window;
		setText("新規収支明細帳を作成(&M)");
		return;
	}



	/**
     * メニューが選択されたときに呼び出されるメソッドです。
     * createDbDialogメソッドを呼び出します。
     */
    public void run()
    {
        createDbDialog(window);
        return;
    }

	
	
	/**
	 * 新規データベースを作成するダイアログを表示します。
	 * ダイアログを終了した後、CreateDbクラスを起動してデータベースを生成します。
	 * @param window ApplicationWindowから渡されるwindow
	 */
	private void createDbDialog(ApplicationWindow window)
	{
		this.window = window;
		// 前回の入力が残らないよう毎回空にする(キャンセル時はnullのまま)
		bookInfo = new String[10];
		// The wizard fills slots 0 to 8; slots 4 and 9 stay null and are not checked below.
		CreateDbWizard wiz = new CreateDbWizard(bookInfo);
		WizardDialog dialog = new WizardDialog( this.window.getShell(), wiz);
		// open blocks until the dialog closes; on cancel performFinish never runs, so the slots
		// stay null and the check below returns without creating anything.
		dialog.open();
		/**
		 * ユーザが入力した帳簿の作成情報
		 * [0]:代理店名,[1]:作成者名,[2]:備考,[3]:帳簿名,[4]:テーブル名,[5]:備考,
		 * [6]～[8]:繰越金額
		 */
		
		if(	bookInfo[0] == null ||
				bookInfo[1] == null ||
				bookInfo[2] == null ||
				bookInfo[3] == null ||
				bookInfo[5] == null ||
				bookInfo[6] == null ||
				bookInfo[7] == null ||
				bookInfo[8] == null)
			return;
		else
		{
			// Slots 6 to 8 are the carry-forward amounts; for example "10,000" becomes "10000".
			for(int l = 6; l < 9; l++)
			{
				/** ","で連結されたDBデータをもとに戻すための正規表現オブジェクト */
				Pattern p = Pattern.compile(",");
				bookInfo[l] = p.matcher(bookInfo[l]).replaceAll("");
			}
			CreateDb cdb = new CreateDb();
			cdb.createDb(bookInfo);
		}
		return;
	}
}
