/*
 * Writes rows inside and outside April plus one deleted row. It then outputs the data view's
 * period as a PDF and reads the first page back with the com.lowagie PDF reader to check what was
 * printed.
 */
package org.telbevex.meisaiSWT.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.function.Consumer;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.telbevex.meisaiSWT.Gui;
import org.telbevex.meisaiSWT.action.UpdateMeisaiData;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

public class ReportTest {

	@Test
	public void outputWritesAnEncryptedPdfOfThePeriodsLiveRows() throws Exception {
		Gui.resetHome();
		Gui.createBook("山田代理店", "2026年度", "1,000", "0", "0");
		EditViewTest.row("2026-03-31", "A000", "前月", "500", "");
		EditViewTest.row("2026-04-01", "A001", "佐藤", "12,000", "");
		EditViewTest.row("2026-04-10", "A002", "鈴木", "", "3,000");
		EditViewTest.row("2026-04-20", "A003", "削除", "777", "");
		new UpdateMeisaiData().updateMeisaiData("A003");
		EditViewTest.row("2026-05-01", "A004", "翌月", "900", "");

		DataView.combo1.setText("2026-04-01");
		DataView.combo2.setText("2026-04-30");
		// The input dialog that opens during output is answered with 12:15 and OK; the handler is
		// registered before the press so it is ready when the dialog appears.
		Gui.onDialog("InputDialog", new Consumer<Shell>() {
			public void accept(Shell s) {
				Gui.find(s, Text.class).get(0).setText("12:15");
				Gui.press(Gui.button(s, IDialogConstants.OK_LABEL));
			}
		});
		Gui.press(Gui.button(EditViewTest.view(1), "出力"));

		// Exactly one file whose name starts with meisai and ends in .pdf must be in the report
		// folder, and the status message names it.
		File[] pdf = new File(Gui.HOME, "report").listFiles((d, n) -> n.startsWith("meisai") && n.endsWith(".pdf"));
		assertEquals(1, pdf.length);
		assertEquals("帳票を出力しました。：" + pdf[0].getName(), Gui.status());
		// The file is opened with the password given here and must report itself as encrypted.
		PdfReader reader = new PdfReader(pdf[0].getPath(), "CHANGE_ME".getBytes());
		assertTrue(reader.isEncrypted());
		String text = new PdfTextExtractor(reader).getTextFromPage(1);
		reader.close();
		assertTrue(text, text.contains("山田代理店"));
		assertTrue(text, text.contains("佐藤") && text.contains("鈴木"));
		// 繰越 1,500 から 13,500、10,500 と続く
		assertTrue(text, text.contains("13,500") && text.contains("10,500"));
		// Rows before or after the period and the deleted row must not appear.
		assertFalse(text, text.contains("前月") || text.contains("削除") || text.contains("翌月"));
		// Both parts of the value typed into the dialog appear in the text.
		assertTrue(text, text.contains("12") && text.contains("15"));
	}
}
