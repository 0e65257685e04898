/*
 * Drives the edit view and the data view through the shared GUI helper and checks status messages,
 * stored rows and table contents. input() finds each field by its label text, so it needs each
 * label to be followed directly by its field in the edit view's child order. The public static
 * helpers row, press and show are reused by DataViewTest and ReportTest. Each test starts from a
 * fresh book whose opening amount is 1,000.
 */
package org.telbevex.meisaiSWT.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.Before;
import org.junit.Test;
import org.telbevex.meisaiSWT.Gui;
import org.telbevex.meisaiSWT.action.CallInputedItem;
import org.telbevex.meisaiSWT.action.InsertMeisaiData;
import org.telbevex.meisaiSWT.rule.RegistDataKeeper;
import org.telbevex.meisaiSWT.sql.DataCounter;

public class EditViewTest {

	@Before
	public void book() throws Exception {
		Gui.resetHome();
		Gui.createBook("山田代理店", "2026年度", "1,000", "0", "0");
	}

	/** タブ番号 index のビュー */
	public static Composite view(int index) {
		// Tab 0 is the edit view and tab 1 the data view.
		return (Composite) Gui.find(Gui.start().getShell(), CTabFolder.class).get(0).getItem(index).getControl();
	}

	/** 編集ビューで見出し label の次にある入力欄 */
	public static Control input(String label) {
		Control[] c = view(0).getChildren();
		for (int i = 0; i < c.length; i++) {
			// The field is the control right after the matching label; if no label matches, the
			// test fails with the label as its message.
			if (c[i] instanceof CLabel && ((CLabel) c[i]).getText().equals(label)) return c[i + 1];
		}
		throw new AssertionError(label);
	}

	public static void set(String label, String value) {
		Control c = input(label);
		if (c instanceof Text) ((Text) c).setText(value);
		else if (((Combo) c).getItemCount() == 2 && value.length() == 1) ((Combo) c).select(((Combo) c).indexOf(value));
		else ((Combo) c).setText(value);
	}

	public static String get(String label) {
		Control c = input(label);
		return c instanceof Text ? ((Text) c).getText() : ((Combo) c).getText();
	}

	/** 編集ビューで1行記入します。 */
	public static void row(String date, String number, String name, String income, String expense) {
		set("年月日", date);
		set("番号", number);
		set("氏名", name);
		set("収入", income);
		set("支出", expense);
		// Only these five fields are set, so any other input filled in beforehand, such as 備考, is
		// written with the row.
		press("記入");
	}

	public static void press(String button) {
		Gui.press(Gui.button(view(0), button));
	}

	/** データビューで期間を表示し、行を返します。 */
	public static TableItem[] show(String start, String end, boolean includeDeleted) {
		DataView.combo1.setText(start);
		DataView.combo2.setText(end);
		Gui.button(view(1), "削除済を含めて").setSelection(includeDeleted);
		Gui.press(Gui.button(view(1), "表示"));
		return DataView.viewer.getTable().getItems();
	}

	@Test
	public void writeTwoRowsAndListThemWithRunningBalances() {
		row("2026-04-01", "A001", "佐藤", "12,000", "");
		assertEquals("佐藤のデータを記入しました。", Gui.status());
		row("2026-04-02", "A002", "鈴木", "", "3,000");
		TableItem[] rows = show("2026-04-01", "2026-04-30", false);
		assertEquals(2, rows.length);
		// Column 8 is the running balance from the opening 1,000: 1,000 plus 12,000 is 13,000, and
		// less 3,000 it is 10,000.
		assertEquals("13,000", rows[0].getText(8));
		assertEquals("10,000", rows[1].getText(8));
		// Column 9 reads 9,000, which is 12,000 less 3,000 without the opening amount.
		assertEquals("9,000", rows[1].getText(9));
		assertTrue(List.of(EditView.combo.getItems()).containsAll(List.of("佐藤", "鈴木")));
	}

	@Test
	public void callUpFillsTheInputsAndReportsAMissingNumber() {
		set("口振初回", "○");
		set("備考", "初回");
		row("2026-04-01", "A001", "佐藤", "12,000", "");
		// These inputs are cleared and 口振初回 is changed so the call-up has to restore the stored
		// values.
		for (String label : new String[] {"氏名", "収入", "備考"}) set(label, "");
		set("口振初回", "―");
		press("呼出");
		assertEquals("佐藤", get("氏名"));
		assertEquals("12,000", get("収入"));
		assertEquals("初回", get("備考"));
		assertEquals("○", get("口振初回"));
		set("番号", "Z999");
		press("呼出");
		assertEquals("Z999のデータは見つかりませんでした。", Gui.status());
		// A missing number leaves the inputs as they were.
		assertEquals("佐藤", get("氏名"));
	}

	@Test
	public void updateChangesTheAmount() {
		row("2026-04-01", "A001", "佐藤", "12,000", "");
		set("収入", "15,000");
		press("更新");
		assertEquals("A001のデータを更新しました。", Gui.status());
		// The stored income has no commas.
		assertEquals("15000", new CallInputedItem().callInputedItem("A001")[6]);
	}

	@Test
	public void deleteHidesTheRowUnlessDeletedRowsAreIncluded() throws Exception {
		row("2026-04-01", "A001", "佐藤", "12,000", "");
		row("2026-04-02", "A002", "鈴木", "", "3,000");
		set("番号", "A001");
		// The answering process is started before the press, because the confirmation box opens
		// during the press.
		Process p = Gui.xdotool(Gui.answer("確認", Gui.YES));
		press("削除");
		Gui.done(p);
		assertEquals("A001のデータを削除しました。", Gui.status());
		TableItem[] rows = show("2026-04-01", "2026-04-30", false);
		assertEquals(1, rows.length);
		// With A001 hidden, the balance is the opening 1,000 less A002's 3,000, which gives
		// -2,000.
		assertEquals("-2,000", rows[0].getText(8));
		assertEquals(2, show("2026-04-01", "2026-04-30", true).length);
	}

	@Test
	public void checksRefuseAWriteWithTheirMessage() {
		row("2026-04-01", "", "佐藤", "12,000", "");
		assertEquals("番号が入力されていません", Gui.status());
		row("2026-13-40", "A001", "佐藤", "12,000", "");
		assertTrue(Gui.status().startsWith("年月日の日付が正しくありません"));
		row("2026-04-01", "A001", "佐藤", "abc", "");
		assertEquals("収入には数値を入力してください", Gui.status());
		// None of the three refused writes stored a row.
		assertEquals(0, new DataCounter().counter());
	}

	@Test
	public void anUnregisteredBookRefusesRowsAtTheTrialLimit() {
		InsertMeisaiData imd = new InsertMeisaiData();
		for (int i = 0; i < EditView.TRIAL_LIMIT; i++) {
			imd.insertMeisaiData(new String[] {"2026-04-01", "N" + i, "佐藤", "", "", "", "1", "0", "0", "0", "", "", "", "", ""},
					new boolean[] {false, false});
		}
		// Rows written directly up to TRIAL_LIMIT clear the writable flag. After that, writing and
		// updating through the view are both refused, and the count stays at the limit.
		assertFalse(RegistDataKeeper.writable);
		row("2026-04-02", "A001", "佐藤", "12,000", "");
		assertTrue(Gui.status().contains(EditView.TRIAL_LIMIT + "件"));
		set("番号", "N1");
		press("更新");
		assertTrue(Gui.status().contains("登録すると制限が解除されます"));
		assertEquals(EditView.TRIAL_LIMIT, new DataCounter().counter());
	}
}
