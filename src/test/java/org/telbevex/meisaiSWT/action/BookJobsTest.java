/*
 * GUI tests of the book-level menu actions: create, open, close, transfer, delete and import, plus
 * manual commit, registration data, the About dialog and quitting. Every test starts from a reset
 * home and drives the real menus and dialogs through Gui. Results are checked through the book
 * list from GetProperty, the detail tree in DetailView, row counts from DataCounter, carry-over
 * amounts from CalcCarryOver, and the files under data.
 */
package org.telbevex.meisaiSWT.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.TableTreeItem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Before;
import org.junit.Test;
import org.telbevex.meisaiSWT.Gui;
import org.telbevex.meisaiSWT.MeisaiSWT;
import org.telbevex.meisaiSWT.action.sql.GetBookList;
import org.telbevex.meisaiSWT.adapter.GetToday;
import org.telbevex.meisaiSWT.rule.RegistDataKeeper;
import org.telbevex.meisaiSWT.sql.CalcCarryOver;
import org.telbevex.meisaiSWT.sql.Connector;
import org.telbevex.meisaiSWT.sql.DataCounter;
import org.telbevex.meisaiSWT.view.DetailView;
import org.telbevex.meisaiSWT.view.UpdateViews;
import org.telbevex.meisaiSWT.xml.GetProperty;
import org.telbevex.meisaiSWT.xml.SetProperty;

/**
 * メニューから行う収支明細帳の仕事を、メニューの Action とそのダイアログを通して試します。
 */
public class BookJobsTest {

	/**
	 * Expected base name of a new book's database files: "sjp" plus today's MM-dd with the hyphen
	 * removed, giving MMdd.
	 */
	static final String FILE = "sjp" + new GetToday().getToday().substring(5).replace("-", "");

	@Before
	public void home() throws Exception {
		Gui.resetHome();
	}

	/** book.xml の一覧の一つ(0:名前 1:代理店 2:備考 3:更新日 4:URL) */
	static List<Object> books(int list) {
		// getBooks returns parallel lists; index 0 holds the names and index 3 the update dates.
		return (List<Object>) new GetProperty().getBooks().get(list);
	}

	/** 詳細ツリーの プロパティ=値 */
	static Map<String, String> detailTree() {
		Map<String, String> values = new LinkedHashMap<String, String>();
		for (TableTreeItem group : DetailView.tabletree.getItems()) {
			// Keys join the group text and the property text, as in "ブック情報/名前".
			for (TableTreeItem item : group.getItems()) values.put(group.getText(0) + "/" + item.getText(0), item.getText(1));
		}
		return values;
	}

	/** 編集ビューで1行記入します。 */
	static void row(String date, String number, String income, String expense) {
		// Delegates to the edit view test helper with a fixed name.
		org.telbevex.meisaiSWT.view.EditViewTest.row(date, number, "佐藤", income, expense);
	}

	@Test
	public void createOpenAndCloseABookFillTheViewsAndRecordTheUpdate() throws Exception {
		// Creating the book also leaves it open, as the carry-over and detail checks that follow
		// rely on.
		Gui.createBook("山田代理店", "2026年度", "10,000", "2,000", "8,000");
		assertTrue(new File(Gui.HOME, "data/" + FILE + ".data.db").exists());
		assertEquals(List.of("2026年度"), books(0));
		// A cancelled wizard must leave the book list unchanged.
		Gui.onDialog("WizardDialog", new Consumer<Shell>() {
			public void accept(Shell s) {
				Gui.press(Gui.button(s, IDialogConstants.CANCEL_LABEL));
			}
		});
		Gui.menu("新規収支明細帳を作成(&M)");
		assertEquals(List.of("2026年度"), books(0));
		// Before any rows, the carry-over equals the three amounts entered, commas removed.
		assertArrayEquals(new long[] {10000, 2000, 8000}, new CalcCarryOver().calcCarryOver("2026-01-01", false));
		Map<String, String> tree = detailTree();
		assertEquals("山田代理店", tree.get("ユーザー情報/代理店"));
		assertEquals("作成者", tree.get("ユーザー情報/使用者"));
		assertEquals("", tree.get("ユーザー情報/登録日"));
		assertEquals("2026年度", tree.get("ブック情報/名前"));
		// A new book's creation date is today.
		assertEquals(new GetToday().getToday(), tree.get("ブック情報/作成日"));

		row("2026-04-01", "A001", "100", "");
		// The update date is read after a row is written. Closing the book must copy that same
		// string into column 3 of the book list.
		String koushin = tree("更新日");
		Gui.closeBook();
		assertNull(Connector.con);
		// Closing clears the connection and empties the detail tree.
		assertEquals(0, DetailView.tabletree.getItemCount());
		assertEquals(koushin, books(3).get(0).toString());

		Gui.openBook(0);
		assertNotNull(Connector.con);
		assertEquals("2026年度", detailTree().get("ブック情報/名前"));
		// The row written before closing is still counted after reopening.
		assertEquals(1, new DataCounter().counter());
	}

	@Test
	public void aBookWithoutItsAgentAndBookRowsShowsEmptyDetails() throws Exception {
		Gui.createBook("山田代理店", "2026年度", "0", "0", "0");
		// The AGENT and BOOK rows are removed directly through the open connection; the views must
		// still refresh and show empty strings.
		Connector.con.createStatement().executeUpdate("DELETE FROM AGENT");
		Connector.con.createStatement().executeUpdate("DELETE FROM BOOK");
		new UpdateViews().updateViewItems();
		assertEquals("", detailTree().get("ユーザー情報/代理店"));
		assertEquals("", tree("名前"));
	}

	static String tree(String name) {
		return detailTree().get("ブック情報/" + name);
	}

	@Test
	public void transferMakesANewBookWithTheCarriedBalancesOfLiveRows() throws Exception {
		Gui.createBook("山田代理店", "2026年度", "1,000", "0", "0");
		row("2026-04-01", "A001", "12,000", "");
		row("2026-04-10", "A002", "", "3,000");
		row("2026-05-01", "A003", "900", "");
		// The one-argument update marks A002 as deleted, so its 3,000 expense is not carried.
		new UpdateMeisaiData().updateMeisaiData("A002");
		// A second AGENT row is added; the detail tree after the transfer must still show the
		// first agent.
		Connector.con.createStatement().executeUpdate("INSERT INTO AGENT VALUES('other','他の代理店','他','',null)");
		Gui.onDialog("TransferDialog", new Consumer<Shell>() {
			public void accept(Shell s) {
				List<Text> t = Gui.find(s, Text.class);
				// The transfer date field and the new book name.
				t.get(0).setText("2026-05-01");
				t.get(1).setText("2027年度");
				Gui.press(Gui.button(s, "繰り越す(&T)"));
			}
		});
		Gui.menu("データの繰越(&T)");
		assertEquals(List.of("2026年度", "2027年度"), books(0));
		// The open book's id is 1, the index of the new book in the list.
		assertEquals(1, Connector.bookId);
		// The new book starts with no rows.
		assertEquals(0, new DataCounter().counter());
		// The first value, 13000, is the 1,000 opening amount plus A001's 12,000; neither deleted
		// A002 nor A003, dated on the cut-off day, is in it.
		assertArrayEquals(new long[] {13000, 12000, 0}, new CalcCarryOver().calcCarryOver("2026-05-01", false));
		assertEquals("山田代理店", detailTree().get("ユーザー情報/代理店"));
		// The new book's creation date is the transfer date.
		assertEquals("2026-05-01", tree("作成日"));
	}

	@Test
	public void deleteClosesTheOpenBookAndRemovesItsFilesAndEntry() throws Exception {
		Gui.createBook("山田代理店", "残す", "0", "0", "0");
		Gui.createBook("山田代理店", "消す", "0", "0", "0");
		// A second book made on the same day gets a (2) suffix on its file names.
		assertTrue(new File(Gui.HOME, "data/" + FILE + "(2).data.db").exists());
		// One-element array, so the anonymous callback can hand the script process back to the
		// test.
		final Process[] p = new Process[1];
		Gui.onDialog("SelectBookDeleteDialog", new Consumer<Shell>() {
			public void accept(Shell s) {
				Gui.select(Gui.find(s, org.eclipse.swt.widgets.List.class).get(0), 1);
				// The script starts inside the dialog callback, before the press, because the
				// confirmation box blocks the press.
				p[0] = Gui.xdotool(Gui.answer("確認", Gui.YES));
				Gui.press(Gui.button(s, "削除する(&D)"));
			}
		});
		Gui.menu("収支明細帳を削除(&B)");
		Gui.done(p[0]);
		assertNull(Connector.con);
		assertEquals(List.of("残す"), books(0));
		// Both the data and the index file of the deleted book are removed, while the other book's
		// file stays.
		assertFalse(new File(Gui.HOME, "data/" + FILE + "(2).data.db").exists());
		assertFalse(new File(Gui.HOME, "data/" + FILE + "(2).index.db").exists());
		assertTrue(new File(Gui.HOME, "data/" + FILE + ".data.db").exists());
	}

	@Test
	public void importListsAnH2AndAnHsqlBookAndRefusesOneAlreadyListed() throws Exception {
		Gui.createBook("山田代理店", "H2の帳簿", "0", "0", "0");
		Gui.closeBook();
		// dropBook removes only the list entry and leaves the files, so the same book can be
		// imported again.
		new SetProperty().dropBook(0);
		String data = new File(Gui.HOME, "data").getPath();
		// One script picks the file and then closes the information box that follows the import.
		Process p = Gui.xdotool(Gui.choose(data + "/" + FILE + ".index.db"), Gui.answer("情報", Gui.OK));
		Gui.menu("インポート(&I)");
		Gui.done(p);
		assertEquals(List.of("H2の帳簿"), books(0));

		// Builds an HSQLDB book with agent, book and meisai tables; SHUTDOWN writes the .script
		// file chosen below.
		Connection con = DriverManager.getConnection("jdbc:hsqldb:file:" + data + "/hsqlbook", "appuser", "USER_PASSWORD");
		Statement st = con.createStatement();
		st.executeUpdate("CREATE TABLE agent(tablename varchar(20) NOT NULL PRIMARY KEY,agent VARCHAR(100),name VARCHAR(100),bikou VARCHAR(100),touroku DATE)");
		st.executeUpdate("INSERT INTO agent VALUES('meisai','鈴木代理店','鈴木','',null)");
		st.executeUpdate("CREATE TABLE book(tablename varchar(20) NOT NULL PRIMARY KEY,name VARCHAR(100),bikou VARCHAR(100),touroku DATE,ryouzan BIGINT,miaduke BIGINT,balance BIGINT,koushin TIMESTAMP)");
		// The book row's ryouzan 5, miaduke 0 and balance 5 reappear as the carry-over checked
		// after opening.
		st.executeUpdate("INSERT INTO book VALUES('meisai','HSQLの帳簿',' ',CURRENT_DATE,5,0,5,CURRENT_TIMESTAMP)");
		st.executeUpdate("CREATE TABLE meisai(del BOOLEAN,hiduke DATE,bangou VARCHAR(20),keiyaku VARCHAR(100),shurui VARCHAR(100),siki DATE,seisan VARCHAR(20),shunyuu BIGINT,sishutu BIGINT,aduke BIGINT,modosi BIGINT,deiriday DATE,deirifor VARCHAR(100),bunkatuway VARCHAR(20),bunkatukai VARCHAR(20),kouhuri BOOLEAN,sokuhuri BOOLEAN,bikou VARCHAR(200), up TIMESTAMP)");
		st.executeUpdate("SHUTDOWN");
		con.close();
		p = Gui.xdotool(Gui.choose(data + "/hsqlbook.script"), Gui.answer("情報", Gui.OK));
		Gui.menu("インポート(&I)");
		Gui.done(p);
		assertEquals(List.of("H2の帳簿", "HSQLの帳簿"), books(0));
		Gui.openBook(1);
		assertEquals("鈴木代理店", detailTree().get("ユーザー情報/代理店"));
		assertArrayEquals(new long[] {5, 0, 5}, new CalcCarryOver().calcCarryOver("2026-01-01", false));

		new File(Gui.HOME, "report/outside.script").createNewFile();
		// One file is already listed and the other lies outside data. Each gets an error box, and
		// then the reopened file dialog is cancelled.
		for (String refused : new String[] {data + "/" + FILE + ".index.db", Gui.HOME + "/report/outside.script"}) {
			p = Gui.xdotool(Gui.choose(refused), Gui.answer("インポートエラー", Gui.OK), Gui.cancel());
			Gui.menu("インポート(&I)");
			Gui.done(p);
		}
		// Neither refused file may add an entry.
		assertEquals(2, books(0).size());
	}

	@Test
	public void manualCommitCountsChangesThatUndoDropsAndSaveKeeps() {
		Gui.createBook("山田代理店", "2026年度", "0", "0", "0");
		// This menu item toggles auto-save; the first call turns it off.
		Gui.menu("自動保存設定の変更(&C)");
		assertTrue(Gui.statusLabels().contains("自動保存：オフ"));
		row("2026-04-01", "A001", "100", "");
		// With auto-save off, each written row raises the unsaved-change count.
		assertTrue(Gui.statusLabels().contains("未保存の変更：1件"));
		Gui.menu("変更を取消(&F)");
		assertEquals("変更を取り消しました", Gui.status());
		// Undo rolls the row back, leaving no rows.
		assertEquals(0, new DataCounter().counter());
		row("2026-04-01", "A002", "100", "");
		Gui.menu("変更を保存(&S)");
		assertEquals("保存しました", Gui.status());
		assertTrue(Gui.statusLabels().contains("未保存の変更：0件"));
		row("2026-04-02", "A003", "100", "");
		Gui.menu("変更を取消(&F)");
		// A002 was saved and survives; A003 is undone.
		assertEquals(1, new DataCounter().counter());
		Gui.menu("自動保存設定の変更(&C)");
		assertTrue(Gui.statusLabels().contains("自動保存：オン"));
	}

	@Test
	public void aRegistrationRequestForAOneBlockNameLeavesTheBookOpenableAndUnregistered() throws Exception {
		Gui.createBook("山田代理店", "2026年度", "0", "0", "0");
		Gui.onDialog("CreateRegistDataDialog", new Consumer<Shell>() {
			public void accept(Shell s) {
				Gui.select(Gui.find(s, org.eclipse.swt.widgets.List.class).get(0), 0);
				Gui.press(Gui.button(s, "登録用ファイルの作成"));
			}
		});
		Gui.menu("登録データを作成(&R)");
		// The registration file written into lib must be exactly 16 bytes.
		assertEquals(16, new File(Gui.HOME, "lib/settings.ini").length());
		Gui.closeBook();
		Gui.openBook(0);
		assertNotNull(Connector.con);
		assertEquals("山田代理店", detailTree().get("ユーザー情報/代理店"));
		// Reopening leaves the book unregistered, and the agent is absent from the keeper's list.
		assertFalse(RegistDataKeeper.writable);
		assertFalse(RegistDataKeeper.array.contains("山田代理店"));
	}

	@Test
	public void aboutShowsTheImageVersionAndLinks() {
		final List<String> texts = new ArrayList<String>();
		Gui.onDialog("AboutDialog", new Consumer<Shell>() {
			public void accept(Shell s) {
				for (Label l : Gui.find(s, Label.class)) {
					texts.add(l.getImage() != null ? "image" : l.getText());
				}
				for (StyledText l : Gui.find(s, StyledText.class)) texts.add(l.getText());
				Gui.press(Gui.button(s, IDialogConstants.OK_LABEL));
			}
		});
		Gui.menu("About...(&A)");
		// The list of texts is passed as the failure message, so a mismatch shows what the dialog
		// held.
		assertTrue(texts.toString(), texts.containsAll(List.of("image", "バージョン：1.0.0", "http://www.eclipse.org")));
	}

	@Test
	public void quitClosesTheWindowAndRecordsTheOpenBook() throws Exception {
		Gui.createBook("山田代理店", "2026年度", "0", "0", "0");
		row("2026-04-01", "A001", "100", "");
		String koushin = tree("更新日");
		// The window is closed first, so main() builds and runs its own window. The queued menu
		// call runs inside main's event loop and lets main return.
		MeisaiSWT.w.close();
		Display.getCurrent().asyncExec(new Runnable() {
			public void run() {
				Gui.menu("終了(&X)");
			}
		});
		MeisaiSWT.main(new String[0]);
		assertNull(Connector.con);
		// Quitting records the open book's update date the same way closing does.
		assertEquals(koushin, books(3).get(0).toString());
	}
}
