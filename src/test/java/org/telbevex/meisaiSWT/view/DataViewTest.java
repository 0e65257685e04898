/*
 * Checks that clicking a column header in the data view sorts its rows. Three rows are written
 * through the edit view, and the number column of the table is read after each click.
 */
package org.telbevex.meisaiSWT.view;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TableItem;
import org.junit.Test;
import org.telbevex.meisaiSWT.Gui;

public class DataViewTest {

	static List<String> numbers() {
		List<String> numbers = new ArrayList<String>();
		// Column 1 of each table row holds the number.
		for (TableItem i : DataView.viewer.getTable().getItems()) numbers.add(i.getText(1));
		return numbers;
	}

	@Test
	public void clickingAColumnTwiceSortsItOneWayThenTheOther() throws Exception {
		Gui.resetHome();
		Gui.createBook("山田代理店", "2026年度", "0", "0", "0");
		EditViewTest.row("2026-04-01", "A002", "佐藤", "100", "");
		EditViewTest.row("2026-04-02", "A003", "鈴木", "200", "");
		EditViewTest.row("2026-04-03", "A001", "田中", "300", "");
		EditViewTest.show("2026-04-01", "2026-04-30", false);
		// The rows come out in date order, which differs from number order, so each click's effect
		// can be seen.
		assertEquals(List.of("A002", "A003", "A001"), numbers());
		// 前の状態(年月日の昇順)を反転するので、1回目は降順、2回目は昇順
		DataView.viewer.getTable().getColumn(1).notifyListeners(SWT.Selection, null);
		assertEquals(List.of("A003", "A002", "A001"), numbers());
		DataView.viewer.getTable().getColumn(1).notifyListeners(SWT.Selection, null);
		assertEquals(List.of("A001", "A002", "A003"), numbers());
	}
}
