/*
 * First wizard page, collecting an agent name, an author name and a free remark in a two-column
 * grid. Each text field reports edits to modifyText, which marks the page complete only when agent
 * and author are both non-empty. The wizard reads the three values through the getters when it
 * finishes, and getRemark turns an empty remark into a single space.
 */
package org.telbevex.meisaiSWT.action;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * データベースを作成時のウィザードを表示するためのページです。
 *
 */
class Page1 extends WizardPage implements ModifyListener
{
	/** 代理店名のLabel */
	private Label label = null;
	/** 作成者名のLabel */
	private Label label1 = null;
	/** 備考のLabel */
	private Label label2 = null;
	/** 代理店名を入力するText */
	private Text text = null;
	/** 作成者の名前を入力するText */
	private Text text1 = null;
	/** 備考を入力するText */
	private Text text2 = null;



	/**
	 * The page starts incomplete, so the wizard cannot move on until both required fields have
	 * been filled.
	 */
	protected Page1()
	{
		super("新規収支明細帳の作成");
		setTitle("新規収支明細帳の作成");
		setMessage("作成者の情報を入力してください");
		setPageComplete(false);
		return;
	}



	/**
	 * ページにLabel,Textを配置します。
	 *
	 * @param parent Compositeウィンドウ
	 */
	public void createControl( Composite parent)
	{
		Composite comp = new Composite( parent, SWT.NONE);
		/** ラベルのサイズを決定するレイアウト */
		GridData gd = new GridData();
		// Labels get a fixed 50 by 15 hint and sit at the top-left of their cell.
		gd.horizontalSpan = 1;
		gd.horizontalAlignment = SWT.BEGINNING;
		gd.verticalAlignment = SWT.BEGINNING;
		gd.widthHint = 50;
		gd.heightHint = 15;
		/** テキストのサイズを決定するレイアウト */
		GridData gd1 = new GridData();
		gd1.horizontalSpan = 1;
		gd1.horizontalAlignment = SWT.FILL;
		gd1.verticalAlignment = GridData.CENTER;
		gd1.widthHint = 50;
		gd1.heightHint = 15;
		gd1.grabExcessHorizontalSpace = true;
		/** テキストのサイズを決定するレイアウト */
		GridData gd2 = new GridData();
		gd2.horizontalSpan = 1;
		gd2.horizontalAlignment = SWT.FILL;
		gd2.verticalAlignment = GridData.CENTER;
		gd2.widthHint = 50;
		// The remark field is twice as tall as the single-line fields: 30 against 15.
		gd2.heightHint = 30;
		gd2.grabExcessHorizontalSpace = true;
		/** 各ウィジェットを整列するレイアウト */
		GridLayout gridLayout = new GridLayout();
		// Two columns place each label beside its text field on one row.
		gridLayout.numColumns = 2;
		gridLayout.makeColumnsEqualWidth = false;

		comp.setLayout(gridLayout);
		label = new Label( comp, SWT.LEFT);
		label.setText("代理店名");
		label.setLayoutData(gd);
		text = new Text( comp, SWT.BORDER);
		text.setLayoutData(gd1);
		// The page itself is the listener, so every edit in any of the three fields reruns the
		// checks in modifyText.
		text.addModifyListener(this);
		label1 = new Label( comp, SWT.LEFT);
		label1.setText("作成者名");
		label1.setLayoutData(gd);
		text1 = new Text( comp, SWT.BORDER);
		text1.setLayoutData(gd1);
		text1.addModifyListener(this);
		label2 = new Label( comp, SWT.LEFT);
		label2.setText("備考");
		label2.setLayoutData(gd);
		text2 = new Text( comp, SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
		text2.setLayoutData(gd2);
		text2.addModifyListener(this);

		// The composite must be registered as the page control for the wizard to show it.
		setControl( comp);
		return;
	}



	/**
	 * 代理店名を返します。
	 */
	public String getAgent()
	{
		return text.getText();
	}



	/**
	 * 作成者名を返します。
	 */
	public String getAuthor()
	{
		return text1.getText();
	}



	/**
	 * 備考を返します。
	 */
	public String getRemark()
	{
		String remark = null;
		// Only a completely empty remark is replaced; a remark of only spaces is returned as
		// typed.
		remark = text2.getText();
		// 無入力の場合はスペースを入れる
		if( remark.length() == 0)
			remark = " ";
		return remark;
	}



	/**
	 * TEXTを入力するたびに呼び出されるメソッドです。
	 * 未入力の項目があるとウィザードエリアにメッセージを表示します。
	 */
	public void modifyText( ModifyEvent event)
	{
		// Agent is checked before author, so when both are empty only the agent message shows;
		// editing only the remark still reruns both checks.
		if( getAgent().length() == 0)
		{
			updateStatus("代理店名を入力してください");
			return;
		}
		if( getAuthor().length() == 0)
		{
			updateStatus("作成者名を入力してください");
			return;
		}
		updateStatus( null);
		return;
	}



	/**
	 * メッセージ編集のためのメソッドです。
	 *
	 * @param message メッセージ文字列
	 */
	private void updateStatus( String message)
	{
		setErrorMessage( message);
		// A null message means no error, so the same value both clears the error line and marks
		// the page complete.
		setPageComplete( message == null);
		return;
	}
}
