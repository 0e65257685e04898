/*
 * Builds the data pane: period combos, an include-deleted check box and two buttons above a
 * twenty-column ledger table. All widgets are static fields, so createDataComposite must run
 * before the button handlers, setColumn or UpdateViews use them. The display button validates both
 * period entries, loads rows through SetMeisaiItems and refits the columns. The output button asks
 * for spoilt or unused receipt numbers and runs ReportWithProgress under a progress dialog.
 * Messages go to the status bar through the shared SetStatusBar.
 */
package org.telbevex.meisaiSWT.view;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.telbevex.meisaiSWT.MeisaiSWT;
import org.telbevex.meisaiSWT.action.sql.SetMeisaiItems;
import org.telbevex.meisaiSWT.adapter.ColumnSelectionAdapter;
import org.telbevex.meisaiSWT.adapter.ReportWithProgress;
import org.telbevex.meisaiSWT.adapter.SetStatusBar;
import org.telbevex.meisaiSWT.adapter.Sorter;
import org.telbevex.meisaiSWT.rule.ReceiptInputValidator;
import org.telbevex.meisaiSWT.rule.Validator;
import org.telbevex.meisaiSWT.sql.Connector;

public class DataView {

	/**
	 * Taken from MeisaiSWT.w in createDataComposite; its shell parents the progress and input
	 * dialogs.
	 */
	private static ApplicationWindow window = null;
    //Compositeオブジェクト
    private static Composite dataComp = null;

    //コンドロール宣言
    private static CLabel cLabel1 = null;
    private static CLabel cLabel2 = null;
    private static CLabel cLabel3 = null;

    /**
     * Public so that UpdateViews can fill both period combos with the same date list.
     */
    public static Combo combo1 = null;
    public static Combo combo2 = null;

    private static Table table = null;
    /**
     * Public and static so other classes reach it; it is created only after the table and its
     * columns exist.
     */
    public static TableViewer viewer = null;

    private static Button button1 = null;
    private static Button button2 = null;
    private static Button checkBox = null;

	private static SetStatusBar bar = new SetStatusBar();

    /**
     * 目的　：Composite作成
     * 引数　：Composite comp - MeisaiSWT.javaから受け取る
     * 戻り値：無し
     */
    public static void createDataComposite(Composite comp) {

    	//本ウィンドウのApplicationWindowを取得
    	window = MeisaiSWT.w;

        //MeisaiSWT.javaから渡されたcompをdataCompに代入
        dataComp = comp;

        //Composite内部にコントロール作成
        createComposite();

        //表を作成
        viewer = new TableViewer(table);

        //ラベル・コンテントプロバイダ設定
        viewer.setContentProvider(new ArrayContentProvider());
        // BookLabelProvider maps column index to BookItem fields, so its order must match the
        // header array in setColumn.
        viewer.setLabelProvider(new BookLabelProvider());
		//TableViewerにソータを関連付け
		viewer.setSorter(new Sorter());
		//列の幅をピッタリに
		columnsPacker(table);
    }

	public void setFocus(){
	}


	/**
	 * 目的　：Composite内部にコントロール作成
	 * 引数　：無し
	 * 返り値：無し
	 */
	private static void createComposite() {

		GridLayout gridLayout = new GridLayout();

		// Eight grid columns hold the eight controls created below in one row; the table then
		// spans all eight.
		gridLayout.numColumns = 8;

		dataComp.setLayout(gridLayout);

		cLabel1 = new CLabel(dataComp, SWT.NONE);
		cLabel1.setText("期間");

		combo1 = new Combo(dataComp, SWT.DROP_DOWN);

		cLabel2 = new CLabel(dataComp, SWT.NONE);
		cLabel2.setText("から");

		combo2 = new Combo(dataComp, SWT.DROP_DOWN);

		cLabel3 = new CLabel(dataComp, SWT.NONE);
		cLabel3.setText("まで");

		checkBox = new Button(dataComp, SWT.CHECK);
		checkBox.setText("削除済を含めて");

		button1 = new Button(dataComp, SWT.NONE);
		button1.setText("表示");
		button1.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				viewButton_down();
			}
		});

		button2 = new Button(dataComp, SWT.NONE);
		button2.setText("出力");
		button2.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				outputButton_down();
			}
		});

		//TableViewerを作成
		createTable();
	}


	/**
	 * 目的　：[表示]ボタンの処理
	 * 引数　：無し
	 * 返り値：無し
	 */
	private static void viewButton_down() {

		// A null Connector.con means no ledger is open, so the handler stops after a status
		// message.
		if(Connector.con == null) {
			//接続されていない
			bar.setStatusBar("収支明細帳が開かれていません");
			return;
		}

		//変数宣言・初期化
		String errMsg = null;
		String[] field = {"照会期間の初め", "照会期間の終わり"};
		String[] dat = new String[2];
		dat[0] = combo1.getText();
		dat[1] = combo2.getText();
		boolean del = checkBox.getSelection();

		// Checks the start value and then the end value, each first for an entry and then as a
		// date. The first failure is shown and nothing is loaded.
		for(int i = 0; i < 2; i++) {
			//エントリーチェック
			errMsg = Validator.entry_Check(field[i], dat[i]);
			if(errMsg != null) {
				bar.setStatusBar(errMsg);
				return;
			}

			//日付チェック
			errMsg = Validator.date_Check(field[i], dat[i]);
			if(errMsg != null) {
				bar.setStatusBar(errMsg);
				return;
			}
		}

		//更新中は非表示にする
		table.setVisible(false);
		SetMeisaiItems mi = new SetMeisaiItems();
		// del carries the check box state, whether to include deleted entries, into the load.
		mi.setMeisaiItems(viewer, dat[0], dat[1], del);
		columnsPacker(table);
		table.setVisible(true);
	}


	/**
	 * 目的　：[出力]ボタンの処理
	 * 引数　：無し
	 * 返り値：無し
	 */
	private static void outputButton_down() {

		if(Connector.con == null) {
			//接続されていない
			bar.setStatusBar("収支明細帳が開かれていません");
			return;
		}

		//変数宣言・初期化
		String errMsg = null;
		String[] field = {"照会期間の初め", "照会期間の終わり"};
		String[] dat = new String[2];
		dat[0] = combo1.getText();
		dat[1] = combo2.getText();

		// Only the entry check runs here; unlike the display button, the period values are not
		// passed through date_Check.
		for(int i = 0; i < 2; i++) {
			//エントリーチェック
			errMsg = Validator.entry_Check(field[i], dat[i]);
			if(errMsg != null) {
				bar.setStatusBar(errMsg);
				return;
			}
		}

		// Opens a modal input dialog and returns three slots, any of which may be null.
		String[] receipt = getReceipt();

		ProgressMonitorDialog dialog = new ProgressMonitorDialog(window.getShell());
		ReportWithProgress progress = new ReportWithProgress();
		progress.setVariables(dat[0], dat[1], receipt, false);
		try {
			// fork=true runs the report on a separate thread and cancelable=true offers a cancel
			// button. run() blocks until the report ends, so getMsg() below sees the final
			// message. Exceptions are printed and shown in the status bar.
			dialog.run(true, true, progress);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			bar.setStatusBar("エラーです。帳票を出力できませんでした");
		} catch (InterruptedException e) {
			e.printStackTrace();
			bar.setStatusBar(e.getMessage());
		}

		// A null message leaves the status bar as it was, including any error set in the catch
		// blocks.
		String rptMsg = progress.getMsg();
		if(rptMsg != null) {
			bar.setStatusBar(rptMsg);
		}
	}


	/**
	 * 目的　：書損・未使用領収書番号をダイアログで入力させ、「:」区切りで最大3つに分けて返す
	 * 引数　：無し
	 * 返り値：rcpt - 領収書番号(未入力の要素はnull)
	 */
	private static String[] getReceipt() {

		// Slots stay null unless the split below fills them.
		String[] rcpt = new String[3];

		String t = "書損・未使用領収書番号の入力";
		String m = "書損・未使用領収書があればその番号を入力してください\n" +
				   "なければ空欄のままOKを押してください\n" +
				   "番号は3つまで表示できますその場合は領収書番号の間を「:(半角)」で区切ってください";

		// ReceiptInputValidator checks the text as it is typed; the initial value is null, so the
		// field opens empty.
		InputDialog id = new InputDialog(window.getShell(), t, m,
				null, new ReceiptInputValidator());

		//ダイアログ表示・終了まで待機
		int result = id.open();

		// Splits on ":" into at most three parts. "12:15:20" gives {"12","15","20"}, "12:15" gives
		// {"12","15",null}, "12" gives {"12",null,null}. Extra colons stay in the last part, so
		// "1:2:3:4" gives rcpt[2]="3:4". Cancel or an empty entry leaves all three null.
		if(result == InputDialog.OK && id.getValue().length() > 0) {
				String str = id.getValue();
				int first = 0;
				int second = 0;

				first = str.indexOf(":");
				if(first >= 0) {
					second = str.indexOf(":", first + 1);
					if(second >= first + 1) {
						rcpt[0] = str.substring(0, first);
						rcpt[1] = str.substring(first + 1, second);
						rcpt[2] = str.substring(second + 1);
					}else {
						rcpt[0] = str.substring(0, first);
						rcpt[1] = str.substring(first + 1);
					}
				}else {
					rcpt[0] = str;
				}
		}

		return rcpt;
	}


	/**
	 * 目的　：テーブルコントロール作成
	 * 引数　：無し
	 * 返り値：無し
	 */
	private static void createTable() {

		//GridDataオブジェクトを生成
		GridData gridData = new GridData();
		// Spanning all eight grid columns puts the table on its own row under the controls and
		// lets it take the remaining space.
		gridData.horizontalSpan = 8;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;

		//テーブルのインスタンスを生成
		table = new Table(dataComp, SWT.NONE);

		//ヘッダーを表示する
		table.setHeaderVisible(true);

		//GridDataをテーブルに貼り付け
		table.setLayoutData(gridData);

		//罫線を表示する
		table.setLinesVisible(true);

		// Builds the twenty headed columns. Columns 6 to 12 are right-aligned, columns 2, 14 and
		// 19 keep the default alignment, and the rest are centred. A click on any header goes to a
		// ColumnSelectionAdapter.
		setColumn();
	}


	/**
	 * 目的　：テーブルコントロールカラム作成
	 * 引数　：無し
	 * 返り値：無し
	 */
	public static void setColumn() {

		//はじめに不可視設定
		table.setVisible(false);

		//カラム作成済なら全削除
		if(table.getColumnCount() > 0) {
			// Rows are removed before the old columns are disposed, so rebuilding the columns also
			// clears the shown data.
			table.removeAll();
			TableColumn[] columnList = table.getColumns();
			for(int k = 0; k < columnList.length; k++) {
				columnList[k].dispose();
			}
		}

		//カラムの見出し文字列配列宣言・初期化
		String[] header = {"年月日", "番号", "氏名", "種類", "始期", "精算月",
				 "収入", "支出", "保険料残高", "未預入金",
				 "預入", "払戻", "預貯金残高", "入出金日",
				 "出先名", "分割方式", "回数", "口振初回", "即振", "備考"};

		//カラム数チェック
		for(int i = 0; i < 20; i++) {

			//カラム設定
			TableColumn tableColumn = new TableColumn(table, SWT.NONE);
			//カラム見出し設定
			tableColumn.setText(header[i]);
			//カラム見出しアライメント設定
			if(i >= 6 && i <= 12) tableColumn.setAlignment(SWT.RIGHT);
			else if(i == 2 || i == 14 || i == 19) ;
			else tableColumn.setAlignment(SWT.CENTER);
			//SortingListener追加
			tableColumn.addSelectionListener(new ColumnSelectionAdapter(viewer));
		}

		//すべてのカラムの見出しサイズをに合わせる
		columnsPacker(table);

		//可視設定
		table.setVisible(true);
	}


	/**
	 * 目的　：カラムの幅をぴったりに設定する
	 * 引数　：t - 適用テーブルオブジェクト
	 * 返り値：無し
	 */
	private static void columnsPacker(Table t) {

		//カラムオブジェクトをまとめるリスト作成
		TableColumn[] columnList = t.getColumns();

		//カラムのサイズを見出しに合わせる
		//カラムの数だけpack()を実行する
		for(int i = 0; i < columnList.length; i++) {
			// pack sizes each column to its header and current cell contents, which is why this
			// runs again after each reload.
			columnList[i].pack();
		}
	}
}
