/*
 * Shows a multi-select list of agent names read from the property data, and on OK passes the
 * selected names to Cryptor. createDialogArea sets the title and message, then createComp sizes
 * and fills the list and attaches the selection listener. createButtonsForButtonBar creates the OK
 * button disabled, and the first selection enables it. buttonPressed runs Cryptor for OK before
 * the base class handles the button and closes the dialog.
 */
package org.telbevex.meisaiSWT.action;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.telbevex.meisaiSWT.adapter.Cryptor;
import org.telbevex.meisaiSWT.xml.GetProperty;

/**
 * 登録用ファイルを作成するためのリストダイアログです。
 *
 */
class CreateRegistDataDialog extends TitleAreaDialog
{
	/**
	 * Built in createComp and read in buttonPressed; it stays null until the dialog area has been
	 * created.
	 */
	private List list = null;
	/** 全ての代理店データを所持する配列 */
	private ArrayList arrayBooks = null;
	/** 代理店名のみ格納する配列 */
	private ArrayList arrayAgent = null;

	/**
	 * ダイアログを表示するためのコンストラクタです。
	 *
	 * @param shell ApplicationWindowから取得したshell
	 */
	public CreateRegistDataDialog(Shell shell)
	{
		super(shell);
		return;
	}



	/**
	 * エリアにタイトル、メッセージ、Listを設定します。
	 * @return Composite エリアに配置するオブジェクト
	 */
	protected Control createDialogArea(Composite parent)
	{
		setTitle( "登録する代理店の選択");
		setMessage( "下のリストから登録する代理店名を選択してください\nライセンスは代理店ごとに必要です", IMessageProvider.NONE);
		Composite compBase = (Composite) super.createDialogArea(parent);
		createComp(compBase);
		return compBase;
	}



	/**
	 * ボタン設定をします。
	 * ボタンの配置形式：登録ファイルの作成・キャンセル
	 *
	 * @param parent ボタンを配置するComposite
	 */
	protected void createButtonsForButtonBar( Composite parent)
	{
		createButton( parent, IDialogConstants.OK_ID, "登録用ファイルの作成", true);
		// OK starts disabled so no file can be made until the list reports a selection.
		getButton( IDialogConstants.OK_ID).setEnabled(false);
		createButton( parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		return;
	}



	/**
	 * ボタンが押下されたときの処理を記述します。
	 *
	 * @param buttonId 登録ファイルの作成：IDialogConstants.OK_ID,キャンセル:IDialogConstants.CANCEL_ID
	 */
	protected void buttonPressed(int buttonId)
	{
		if( buttonId == IDialogConstants.OK_ID)
		{
			String[] listSelected = list.getSelection();
			Cryptor cr = new Cryptor();
			try
			{
				// Exceptions from Cryptor are only printed; the dialog still closes through
				// super.buttonPressed below.
				cr.cryptor(listSelected);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		super.buttonPressed(buttonId);
		return;
	}



	/**
	 * エリアに配置するオブジェクトを生成します。
	 * 重複する代理店名は一つだけリストに追加します。
	 * @param comp createDialogAreaから渡されるComposite
	 */
	private void createComp(Composite comp)
	{
		list  = new List(comp, SWT.MULTI | SWT.BORDER);
		createList(list);
		list.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// Once enabled, the button stays enabled; nothing in this class disables it again,
				// even if the selection is cleared later.
				getButton( IDialogConstants.OK_ID).setEnabled(true);
				return;
			}
			public void widgetDefaultSelected(SelectionEvent e)
			{
				return;
			}
		});
		GetProperty gp = new GetProperty();
		arrayBooks = gp.getBooks();
		// Element 1 of the property data is taken as the list of agent names.
		arrayAgent = (ArrayList)arrayBooks.get(1);
		String[] agent = new String[arrayAgent.size()];
		for(int i = 0; i < arrayAgent.size(); i++)
		{
			agent[i] = arrayAgent.get(i).toString();
		}
		// A name is set to null when the same name appears later, so only its last occurrence
		// survives; for example A, B, A becomes null, B, A and the list shows B then A.
		for(int i = 0; i < arrayAgent.size(); i++)
		{
			for(int j = i + 1; j < arrayAgent.size(); j++)
			{
				if(agent[i].equals(arrayAgent.get(j).toString()))
				{
					agent[i] = null;
					break;
				}
			}
		}
		for(int i = 0; i < agent.length; i++)
		{
			if(agent[i] != null)
				list.add(agent[i]);
		}
		return;
	}



	/**
	 * Listオブジェクトのサイズを設定します。
	 * @param list リストオブジェクト
	 */
	private void createList(List list)
	{
		GridData listGrid = new GridData();
		listGrid.horizontalAlignment = SWT.CENTER;
		listGrid.verticalAlignment = GridData.FILL;
		listGrid.grabExcessVerticalSpace = true;
		// Fixed hint of 160 by 60 pixels; the list scrolls if there are more names than fit.
		listGrid.heightHint = 60;
		listGrid.widthHint = 160;
		
		list.setLayoutData(listGrid);
		
		return;
	}
}
