/*
 * Checks the input rules and display helpers on their own, with no book or window: each check
 * returns null when the input is accepted and a message otherwise.
 */
package org.telbevex.meisaiSWT.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.telbevex.meisaiSWT.adapter.AddComma;
import org.telbevex.meisaiSWT.adapter.Sorter;
import org.telbevex.meisaiSWT.view.BookItem;

/**
 * 入力・表示の規則: 日付と数値のチェック、カンマ区切り、領収書番号の区切り、即振の並べ替え。
 */
public class RulesTest {

	@Test
	public void dateCheckTakesRealDatesInTheSqlFormOnly() {
		assertNull(Validator.date_Check("年月日", "2024-02-29"));
		// A month and day without leading zeros are accepted too.
		assertNull(Validator.date_Check("年月日", "2026-4-1"));
		// Rejected: 29 February in a non-leap year, month 13, slashes, no separators, trailing
		// text and the empty string.
		for (String bad : new String[] {"2026-02-29", "2026-13-40", "2026/04/01", "20260401", "2026-04-01x", ""}) {
			assertNotNull(bad, Validator.date_Check("年月日", bad));
		}
	}

	@Test
	public void entryAndNumericChecksNameTheField() {
		assertEquals("番号が入力されていません", Validator.entry_Check("番号", ""));
		assertNull(Validator.entry_Check("番号", "A1"));
		// Negative whole numbers pass the numeric check, while a decimal fails.
		assertNull(Validator.numeric_Check("収入", "-500"));
		assertEquals("収入には数値を入力してください", Validator.numeric_Check("収入", "1.5"));
	}

	@Test
	public void addCommaGroupsThreeDigitsAndDropsNonNumbers() {
		assertEquals("1,234,567", new AddComma().addComma("1234567"));
		// Input that already has commas is regrouped the same way, while any other non-digit gives
		// an empty string.
		assertEquals("123,456", new AddComma().addComma("123,456"));
		assertEquals("12", new AddComma().addComma("12"));
		assertEquals("", new AddComma().addComma("12a"));
	}

	@Test
	public void receiptNumbersTakeAtMostTwoSeparators() {
		ReceiptInputValidator v = new ReceiptInputValidator();
		// Two colons, which make three parts, pass; a third colon fails.
		assertNull(v.isValid("12:15:20"));
		assertNotNull(v.isValid("1:2:3:4"));
	}

	@Test
	public void sortingByInstantTransferComparesTheFlagAndTheDefaultIsTheDateAscending() {
		BookItem on = new BookItem();
		on.setInstant(true);
		BookItem off = new BookItem();
		Sorter sorter = new Sorter();
		sorter.setColumnIndex(Sorter.SORT_BY_INSTANT);
		// In ascending order the flagged item sorts before the unflagged one, and descending order
		// reverses the sign.
		assertTrue(sorter.compare(null, on, off) < 0);
		sorter.setSortType(Sorter.SORT_TYPE_DOWN);
		assertTrue(sorter.compare(null, on, off) > 0);
		// 初期化すると年月日の昇順に戻る
		on.setDate1("2026-04-01");
		on.setNumber("1");
		off.setDate1("2026-04-02");
		off.setNumber("2");
		sorter.setDefault();
		assertTrue(sorter.compare(null, on, off) < 0);
	}
}
