package org.telbevex.meisaiSWT.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.telbevex.meisaiSWT.Gui;
import org.telbevex.meisaiSWT.adapter.GetToday;
import org.telbevex.meisaiSWT.sql.Connector;
import org.telbevex.meisaiSWT.xml.GetProperty;

public class BookJobsTest {

	@Before
	public void home() throws Exception {
		Gui.resetHome();
		Gui.start();
	}

	@Test
	public void createOpenAndCloseABook() throws Exception {
		Gui.createBook("山田代理店", "2026年度", "10,000", "2,000", "8,000");
		String file = "sjp" + new GetToday().getToday().substring(5).replace("-", "");
		assertTrue(new File(Gui.HOME, "data/" + file + ".data.db").exists());
		ArrayList books = new GetProperty().getBooks();
		assertEquals("2026年度", ((ArrayList) books.get(0)).get(0));
		assertNotNull(Connector.con);
		Gui.closeBook();
		assertNull(Connector.con);
		Gui.openBook(0);
		assertNotNull(Connector.con);
	}
}
