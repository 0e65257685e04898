/*
 * Smoke test that resets the home, starts the main window and checks its title, the tab names, the
 * detail table columns, the calendar widget, the status labels and the tray icon.
 */
package org.telbevex.meisaiSWT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TableColumn;
import org.junit.BeforeClass;
import org.junit.Test;
import org.telbevex.meisaiSWT.view.DetailView;
import org.vafada.swtcalendar.SWTCalendar;

public class MeisaiSWTTest {

	/**
	 * Runs once for the class, so the single test starts from a freshly copied home.
	 */
	@BeforeClass
	public static void home() throws Exception {
		Gui.resetHome();
	}

	@Test
	public void startShowsTheMainWindow() {
		MeisaiSWT w = Gui.start();
		assertTrue(w.getShell().getText().contains("収支明細帳"));
		List<String> tabs = new ArrayList<String>();
		// Only the first CTabFolder in the shell is read, and its tab names must match in this
		// order.
		for (CTabItem i : Gui.find(w.getShell(), CTabFolder.class).get(0).getItems()) tabs.add(i.getText());
		assertEquals(List.of("編集ビュー", "データビュー"), tabs);
		List<String> columns = new ArrayList<String>();
		for (TableColumn c : DetailView.table.getColumns()) columns.add(c.getText());
		assertEquals(List.of("プロパティ", "値"), columns);
		// Exactly one calendar widget must appear anywhere in the shell.
		assertEquals(1, Gui.find(w.getShell(), SWTCalendar.class).size());
		assertTrue(Gui.statusLabels().containsAll(List.of("自動保存：オン", "未保存の変更：0件")));
		assertNotNull(Display.getCurrent().getSystemTray());
		// Exactly one tray item must exist after start.
		assertEquals(1, Display.getCurrent().getSystemTray().getItemCount());
	}
}
