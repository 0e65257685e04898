/*
 * Builds the edit tab's form into a given composite and drives record entry through it.
 * createEditComposite lays out fifteen labelled inputs, two two-choice flag combos and four
 * buttons, and keeps every control in static fields. Each button handler reads the inputs, checks
 * that a book connection exists and that the number field is filled, and validates with Validator.
 * Inserts and updates also pass the trial row limit. The handler then calls InsertMeisaiData,
 * UpdateMeisaiData or CallInputedItem. Results go to one shared status bar, and after each write
 * UpdateViews refreshes the views.
 */
package org.telbevex.meisaiSWT.view;

import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Text;
import org.telbevex.meisaiSWT.MeisaiSWT;
import org.telbevex.meisaiSWT.action.CallInputedItem;
import org.telbevex.meisaiSWT.action.InsertMeisaiData;
import org.telbevex.meisaiSWT.action.UpdateMeisaiData;
import org.telbevex.meisaiSWT.adapter.AddComma;
import org.telbevex.meisaiSWT.adapter.SetStatusBar;
import org.telbevex.meisaiSWT.rule.RegistDataKeeper;
import org.telbevex.meisaiSWT.rule.Validator;
import org.telbevex.meisaiSWT.sql.Connector;
import org.telbevex.meisaiSWT.sql.DataCounter;

/**
 * 目的　：明細の記入・呼出・更新・削除を行うビュー
 * All state is static, as in DataView. createEditComposite must run before any other method.
 */
public class EditView {

	/** 未登録の収支明細帳に記入できる明細の件数 */
	public static final long TRIAL_LIMIT = 100;

	/**
	 * Taken from MeisaiSWT.w when the composite is created; its shell is the parent of the delete
	 * confirmation box.
	 */
	private static ApplicationWindow window = null;
	//Compositeオブジェクト
	private static Composite editComp = null;

	//入力項目の見出し(InsertMeisaiData・UpdateMeisaiDataに渡す配列の順)
	private static final String[] field = {"年月日", "番号", "氏名", "種類", "始期", "精算月",
			"収入", "支出", "預入", "払戻", "入出金日", "出先名", "分割方式", "回数", "備考"};
	/**
	 * Labels for the two flag combos; their order matches the two entries returned by getFlags.
	 */
	private static final String[] flagField = {"口振初回", "即振"};

	//コントロール宣言
	public static Combo combo = null;
	public static Combo combo2 = null;
	// 氏名(2)・種類(3)はcombo・combo2なのでnullのまま
	private static Text[] text = new Text[15];
	// 選択index 0:○(true) 1:―(false)
	private static Combo[] flag = new Combo[2];

	private static Button button1 = null;
	private static Button button2 = null;
	private static Button button3 = null;
	private static Button button4 = null;

	/**
	 * One status bar helper shared by every handler for success and error messages.
	 */
	private static SetStatusBar bar = new SetStatusBar();

	/**
	 * 目的　：Composite作成
	 * 引数　：Composite comp - MeisaiSWT.javaから受け取る
	 * 戻り値：無し
	 */
	public static void createEditComposite(Composite comp) {

		//本ウィンドウのApplicationWindowを取得
		window = MeisaiSWT.w;
		editComp = comp;

		GridLayout gridLayout = new GridLayout();
		//見出しと入力欄の組を1行に2つ並べる
		gridLayout.numColumns = 4;
		// With four columns, the 15 label/input pairs fill 30 cells: seven full rows and half of
		// an eighth. The first flag pair completes row eight, and the second flag pair starts row
		// nine.
		editComp.setLayout(gridLayout);

		for(int i = 0; i < field.length; i++) {
			CLabel cLabel = new CLabel(editComp, SWT.NONE);
			cLabel.setText(field[i]);
			// Indices 2 and 3 get combos, so text[2] and text[3] stay null. That is why the null
			// check below is needed.
			if(i == 2) {
				combo = new Combo(editComp, SWT.DROP_DOWN);
				combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			} else if(i == 3) {
				combo2 = new Combo(editComp, SWT.DROP_DOWN);
				combo2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			} else if(i >= 6 && i <= 9) {
				//金額はフォーカスが離れたときにカンマで区切る
				final Text amount = new Text(editComp, SWT.BORDER | SWT.RIGHT);
				amount.addFocusListener(new FocusAdapter() {
					public void focusLost(FocusEvent e) {
						// An empty amount is left alone, so tabbing through untouched fields shows
						// no message.
						if(amount.getText().equals("")) return;
						AddComma ac = new AddComma();
						String str = ac.addComma_numericCheck(amount.getText());
						// 数値でなければメッセージだけ出して入力はそのまま残す
						if(str.length() > 0) amount.setText(str);
					}
				});
				// Kept as final so the focus listener above can read and rewrite this same field.
				text[i] = amount;
			} else {
				text[i] = new Text(editComp, SWT.BORDER);
			}
			// Skips the two combo indices, which already have their layout data.
			if(text[i] != null) text[i].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}

		// Both flags start on index 1, so getFlags returns false for each until the user picks
		// index 0.
		for(int i = 0; i < 2; i++) {
			CLabel cLabel = new CLabel(editComp, SWT.NONE);
			cLabel.setText(flagField[i]);
			flag[i] = new Combo(editComp, SWT.READ_ONLY);
			flag[i].setItems(new String[] {"○", "―"});
			flag[i].select(1);
		}

		createButtons();
	}


	/**
	 * 目的　：[記入][呼出][更新][削除]ボタン作成
	 * 引数　：無し
	 * 返り値：無し
	 */
	private static void createButtons() {

		// The button row spans all four form columns and splits its width into four equal cells.
		Composite buttonComp = new Composite(editComp, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 4;
		buttonComp.setLayoutData(gridData);
		buttonComp.setLayout(new GridLayout(4, true));

		button1 = new Button(buttonComp, SWT.NONE);
		button1.setText("記入");
		// The handler runs on MouseDown rather than Selection, which is why Gui.press sends both
		// events.
		button1.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				insertButton_down();
			}
		});

		button2 = new Button(buttonComp, SWT.NONE);
		button2.setText("呼出");
		button2.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				callButton_down();
			}
		});

		button3 = new Button(buttonComp, SWT.NONE);
		button3.setText("更新");
		button3.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				updateButton_down();
			}
		});

		button4 = new Button(buttonComp, SWT.NONE);
		button4.setText("削除");
		button4.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				deleteButton_down();
			}
		});
	}


	/**
	 * 目的　：[記入]ボタンの処理
	 * 引数　：無し
	 * 返り値：無し
	 */
	private static void insertButton_down() {

		String[] values = getValues();
		// Short-circuit order: overLimit, and its row count, runs only after every field check
		// passes.
		if(!checkValues(values) || overLimit()) return;

		InsertMeisaiData imd = new InsertMeisaiData();
		// The insert's returned message is shown as-is, then every view is reloaded from the
		// database.
		bar.setStatusBar(imd.insertMeisaiData(values, getFlags()));
		UpdateViews uv = new UpdateViews();
		uv.updateViewItems();
	}


	/**
	 * 目的　：[呼出]ボタンの処理 番号の明細を入力欄に表示する
	 * 引数　：無し
	 * 返り値：無し
	 */
	private static void callButton_down() {

		// A book must be open and the number filled in before anything is looked up.
		if(!checkNumber()) return;

		String bangou = text[1].getText();
		CallInputedItem cii = new CallInputedItem();
		String[] str = cii.callInputedItem(bangou);
		// nullならエラーで読み込めなかった
		if(str == null) {
			bar.setStatusBar("エラーです。呼び出せませんでした。");
			return;
		}
		// 番号が空のままなら該当する明細が無い
		if(str[1] == null) {
			bar.setStatusBar(new StringBuffer(bangou).append("のデータは見つかりませんでした。").toString());
			return;
		}

		// str[0]～[13]は入力欄0～13、str[16]は備考、str[14]・[15]はフラグの選択index
		for(int i = 0; i < 14; i++) {
			// Amount columns 6-9 get commas added; a null amount stays null and setValue shows it
			// as empty.
			if(i >= 6 && i <= 9 && str[i] != null) {
				AddComma ac = new AddComma();
				str[i] = ac.addComma(str[i]);
			}
			setValue(i, str[i]);
		}
		setValue(14, str[16]);
		// The stored flag strings are used directly as combo indices, so "0" selects the first
		// item, which getFlags reads as true.
		flag[0].select(Integer.parseInt(str[14]));
		flag[1].select(Integer.parseInt(str[15]));
		bar.setStatusBar(new StringBuffer(bangou).append("のデータを呼び出しました。").toString());
	}


	/**
	 * 目的　：[更新]ボタンの処理
	 * 引数　：無し
	 * 返り値：無し
	 */
	private static void updateButton_down() {

		String[] values = getValues();
		// Updates go through the same validation and trial limit as inserts, in the same order.
		if(!checkValues(values) || overLimit()) return;

		UpdateMeisaiData umd = new UpdateMeisaiData();
		bar.setStatusBar(umd.updateMeisaiData(values, getFlags()));
		UpdateViews uv = new UpdateViews();
		uv.updateViewItems();
	}


	/**
	 * 目的　：[削除]ボタンの処理 確認の後、番号の明細を削除済にする
	 * 引数　：無し
	 * 返り値：無し
	 */
	private static void deleteButton_down() {

		if(!checkNumber()) return;

		String bangou = text[1].getText();
		MessageBox msgBox =
			new MessageBox(window.getShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO);
		msgBox.setText("確認");
		msgBox.setMessage(new StringBuffer(bangou).append("のデータを削除します。\nよろしいですか？").toString());
		// Only a NO answer stops the delete; YES continues to the one-argument update call below.
		if(msgBox.open() == SWT.NO) return;

		UpdateMeisaiData umd = new UpdateMeisaiData();
		// The one-argument overload takes only the number and, per this method's description,
		// marks that record as deleted.
		bar.setStatusBar(umd.updateMeisaiData(bangou));
		UpdateViews uv = new UpdateViews();
		uv.updateViewItems();
	}


	/**
	 * 目的　：接続と番号の入力をチェックする
	 * 引数　：無し
	 * 返り値：true - 処理を続けてよい
	 */
	private static boolean checkNumber() {

		// A null shared connection means no book is open, and every handler stops here.
		if(Connector.con == null) {
			//接続されていない
			bar.setStatusBar("収支明細帳が開かれていません");
			return false;
		}
		// Only emptiness is checked, not the format of the number.
		String errMsg = Validator.entry_Check(field[1], text[1].getText());
		if(errMsg != null) {
			bar.setStatusBar(errMsg);
			return false;
		}
		return true;
	}


	/**
	 * 目的　：書き込む前のチェック 最初のエラーをステータスバーに表示する
	 * 引数　：values - 入力内容
	 * 返り値：true - 書き込んでよい
	 */
	private static boolean checkValues(String[] values) {

		String errMsg = null;
		// The connection and number checks run first, so their messages take priority over field
		// errors.
		if(!checkNumber()) return false;
		//エントリーチェック
		errMsg = Validator.entry_Check(field[0], values[0]);
		//日付チェック(未入力の始期・入出金日は対象外)
		int[] date = {0, 4, 10};
		for(int i = 0; i < date.length && errMsg == null; i++) {
			if(values[date[i]].length() > 0) errMsg = Validator.date_Check(field[date[i]], values[date[i]]);
		}
		//数値チェック
		for(int i = 6; i < 10 && errMsg == null; i++) {
			// Commas are stripped first, so "12,000" is checked as 12000. getValues has already
			// turned empty amounts into "0".
			errMsg = Validator.numeric_Check(field[i], values[i].replaceAll(",", ""));
		}
		if(errMsg != null) {
			bar.setStatusBar(errMsg);
			return false;
		}
		return true;
	}


	/**
	 * 目的　：未登録の収支明細帳の件数制限をチェックする
	 * 引数　：無し
	 * 返り値：true - 制限に達しているので書き込まない
	 */
	private static boolean overLimit() {

		// A registered book has no row limit.
		if(RegistDataKeeper.writable) return false;
		DataCounter dc = new DataCounter();
		// When DataCounter reports 99, the write goes ahead; at 100 or more, both insert and
		// update are refused with the message below.
		if(dc.counter() < TRIAL_LIMIT) return false;
		bar.setStatusBar(new StringBuffer("未登録の収支明細帳に記入できる明細は").append(TRIAL_LIMIT)
				.append("件までです。登録すると制限が解除されます").toString());
		return true;
	}


	/**
	 * 目的　：入力内容を取得する(未入力の金額は0)
	 * 引数　：無し
	 * 返り値：values - InsertMeisaiData・UpdateMeisaiDataに渡す配列
	 */
	private static String[] getValues() {

		String[] values = new String[field.length];
		for(int i = 0; i < field.length; i++) {
			// The name and type come from the two editable combos; every other field comes from
			// its Text.
			if(i == 2) values[i] = combo.getText();
			else if(i == 3) values[i] = combo2.getText();
			else values[i] = text[i].getText();
			// Empty amounts become "0", so they pass the numeric check and are passed on as zero.
			if(i >= 6 && i <= 9 && values[i].length() == 0) values[i] = "0";
		}
		return values;
	}


	/**
	 * 目的　：入力欄に値を表示する(nullは"")
	 * 引数　：i - 入力項目のindex
	 * 　　　：value - 表示する値
	 * 返り値：無し
	 */
	private static void setValue(int i, String value) {

		// Null values from a lookup clear the field instead of failing in setText.
		if(value == null) value = "";
		if(i == 2) combo.setText(value);
		else if(i == 3) combo2.setText(value);
		else text[i].setText(value);
	}


	/**
	 * 目的　：口振初回・即振の選択を取得する
	 * 引数　：無し
	 * 返り値：[0]:KOUHURI,[1]:SOKUHURI
	 */
	private static boolean[] getFlags() {

		boolean[] flags = new boolean[2];
		for(int i = 0; i < 2; i++) {
			// Only index 0 counts as true; index 1, or no selection (-1), gives false.
			flags[i] = (flag[i].getSelectionIndex() == 0);
		}
		return flags;
	}
}
