/*
 * Collects the entries of a two-page new-book wizard into an array the caller supplies. addPages
 * must run before performFinish, which reads both pages. Writing into the caller's array is what
 * lets the caller see the values after the dialog closes.
 */
package org.telbevex.meisaiSWT.action;

import org.eclipse.jface.wizard.Wizard;

/**
 * データベースを作成時のウィザードを表示します。
 *
 */
class CreateDbWizard extends Wizard
{
	/** ウィザードのページ1 */
	private Page1 page1;
	/** ウィザードのページ2 */
	private Page2 page2;
	/** ユーザが入力した帳簿の作成情報 */
	private String[] bookStr = new String[9];

	/**
	 * 処理をPage1,Page2に引き渡すためのコンストラクタです。
	 * @param bookInfo ユーザが入力した情報を受け取る配列
	 */
	public CreateDbWizard(String[] bookInfo)
	{
		setNeedsProgressMonitor(true);
		// The caller's array replaces the field's initial nine-slot array, so the writes in
		// performFinish reach the caller.
		this.bookStr = bookInfo;
		return;
	}



	/**
	 * 作成ボタンを押下したとき呼ばれるメソッドです。
	 * @return アプリケーションに制御を戻す時はtrueを返します。
	 */
	public boolean performFinish()
	{
		bookStr[0] = page1.getAgent();
		bookStr[1] = page1.getAuthor();
		bookStr[2] = page1.getRemark();
		bookStr[3] = page2.getBookName();
		// Slot 4 is left null; every other slot receives page text.
		bookStr[4] = null;
		bookStr[5] = page2.getRemark();
		bookStr[6] = page2.getCarryForward1();
		bookStr[7] = page2.getCarryForward2();
		bookStr[8] = page2.getCarryForward3();
		return true;
	}



	/**
	 * 新規データベースを作成するウィザードページを設定します。
	 * Page1とPage2の2ページを設定します。
	 */
	public void addPages()
	{
		page1 = new Page1();
		page2 = new Page2();
		addPage(page1);
		addPage(page2);
		return;
	}
}
