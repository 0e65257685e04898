/*
 * Tests the row-writing and row-deleting actions and the carry-over sum directly against a fresh
 * book, then drives the transfer dialog through the GUI helper. book() runs before each test: it
 * resets the home folder and creates a book whose opening amount is 1,000, so every sum here
 * starts from 1,000. Rows built by values() go through InsertMeisaiData and UpdateMeisaiData.
 * Assertions check the status messages these return, the stored row read back by CallInputedItem,
 * or the statements opened on the shared Connector.con.
 */
package org.telbevex.meisaiSWT.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Before;
import org.junit.Test;
import org.telbevex.meisaiSWT.Gui;
import org.telbevex.meisaiSWT.adapter.GetToday;
import org.telbevex.meisaiSWT.sql.CalcCarryOver;
import org.telbevex.meisaiSWT.sql.Connector;

/**
 * 明細の記入・削除と繰越の規則。
 */
public class MeisaiDataTest {

	/**
	 * Two false flags passed with every row written or updated here; the array is static and
	 * shared, so a test must not change it.
	 */
	static final boolean[] FLAGS = {false, false};

	@Before
	public void book() throws Exception {
		Gui.resetHome();
		Gui.createBook("山田代理店", "2026年度", "1,000", "0", "0");
	}

	/**
	 * Builds the 15-element row the actions take: date at index 0, number at 1, a fixed name at 2,
	 * income at 6 and expense at 7, 0 at 8 and 9, and every other entry empty.
	 */
	static String[] values(String date, String number, String income, String expense) {
		return new String[] {date, number, "佐藤", "", "", "", income, expense, "0", "0", "", "", "", "", ""};
	}

	@Test
	public void aNumberIsWrittenAgainOnlyAfterItsRowIsDeleted() {
		InsertMeisaiData imd = new InsertMeisaiData();
		UpdateMeisaiData umd = new UpdateMeisaiData();
		assertEquals("佐藤のデータを記入しました。", imd.insertMeisaiData(values("2026-04-01", "A001", "100", "0"), FLAGS));
		assertEquals("領収書番号：A001は既にデータが存在します。", imd.insertMeisaiData(values("2026-04-02", "A001", "1", "0"), FLAGS));
		assertEquals("A001のデータを削除しました。", umd.updateMeisaiData("A001"));
		assertEquals("A001のデータは見つかりませんでした。", umd.updateMeisaiData("A001"));
		// Updating a number whose row was deleted reports it as not found, the same message a
		// second delete gives.
		assertEquals("A001のデータは見つかりませんでした。", umd.updateMeisaiData(values("2026-04-01", "A001", "5", "0"), FLAGS));
		assertEquals("佐藤のデータを記入しました。", imd.insertMeisaiData(values("2026-04-02", "A001", "200", "0"), FLAGS));
		assertEquals("領収書番号：A001は既にデータが存在します。", imd.insertMeisaiData(values("2026-04-03", "A001", "1", "0"), FLAGS));
		// Index 6 is the income, so 200 shows the stored row is the second write, not the first
		// write's 100.
		assertEquals("200", new CallInputedItem().callInputedItem("A001")[6]);
	}

	@Test
	public void lookingUpUpdatingAndDeletingARowLeaveNoStatementOpen() throws Exception {
		new InsertMeisaiData().insertMeisaiData(values("2026-04-01", "A001", "100", "0"), FLAGS);
		final Connection con = Connector.con;
		final List<Statement> made = new ArrayList<Statement>();
		// Wraps the real connection in a proxy that forwards every call and records each Statement
		// any method returns, so the statements opened by the three calls below can be checked
		// afterwards.
		Connector.con = (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class[] {Connection.class}, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
				Object result = m.invoke(con, args);
				if (result instanceof Statement) made.add((Statement) result);
				return result;
			}
		});
		new CallInputedItem().callInputedItem("A001");
		new UpdateMeisaiData().updateMeisaiData(values("2026-04-01", "A001", "200", "0"), FLAGS);
		new UpdateMeisaiData().updateMeisaiData("A001");
		// The real connection is put back before the assertions run.
		Connector.con = con;
		assertEquals(7, made.size());
		for (Statement s : made) assertTrue(s.isClosed());
	}

	@Test
	public void carryOverCountsRowsBeforeTheDateAndDeletedRowsOnlyWhenAsked() {
		InsertMeisaiData imd = new InsertMeisaiData();
		imd.insertMeisaiData(values("2026-04-01", "A001", "500", "0"), FLAGS);
		imd.insertMeisaiData(values("2026-04-02", "A002", "0", "200"), FLAGS);
		imd.insertMeisaiData(values("2026-05-01", "A003", "999", "0"), FLAGS);
		new UpdateMeisaiData().updateMeisaiData("A002");
		// Only rows dated before 2026-05-01 count, so A003 is left out. Without deleted rows, the
		// first value is the opening 1,000 plus A001's 500, which is 1500. Including deleted rows
		// adds A002's 200 expense, which gives 1300, and the second value falls from 500 to 300 in
		// the same way.
		assertArrayEquals(new long[] {1500, 500, 0}, new CalcCarryOver().calcCarryOver("2026-05-01", false));
		assertArrayEquals(new long[] {1300, 300, 0}, new CalcCarryOver().calcCarryOver("2026-05-01", true));
	}

	@Test
	public void transferIsOfferedOnlyForAValidDateAndAName() {
		final boolean[] enabled = new boolean[4];
		final String[] today = new String[1];
		Gui.onDialog("TransferDialog", new Consumer<Shell>() {
			public void accept(Shell s) {
				// Text 0 is the date and text 1 the new book name; the OK button's state is read
				// after each change.
				List<Text> t = Gui.find(s, Text.class);
				Button ok = Gui.button(s, "繰り越す(&T)");
				t.get(1).setText("2027年度");
				t.get(0).setText("2026-13-01");
				enabled[0] = ok.isEnabled();
				t.get(0).setText("2026-05-01");
				enabled[1] = ok.isEnabled();
				t.get(1).setText("");
				enabled[2] = ok.isEnabled();
				t.get(1).setText("2027年度");
				// Pressing < fills the date field with today's date, which is compared with
				// GetToday below.
				Gui.press(Gui.button(s, "<"));
				today[0] = t.get(0).getText();
				enabled[3] = ok.isEnabled();
				Gui.press(Gui.button(s, "中止(&Q)"));
			}
		});
		// The handler above is registered first so it is in place when this menu item opens the
		// dialog; it cancels, so no 2027 book may appear.
		Gui.menu("データの繰越(&T)");
		assertArrayEquals(new boolean[] {false, true, false, true}, enabled);
		assertEquals(new GetToday().getToday(), today[0]);
		assertFalse(BookJobsTest.books(0).contains("2027年度"));
		assertTrue(BookJobsTest.books(0).contains("2026年度"));
	}
}
