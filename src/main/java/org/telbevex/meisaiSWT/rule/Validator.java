/*
 * Static checks for form input: each returns null on success, or an error message that begins with
 * the given field name, so callers can stop at the first non-null result.
 */
package org.telbevex.meisaiSWT.rule;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 入力値のチェックを行うクラスです。
 * 各メソッドは値が正しければnullを、正しくなければ項目名を含むメッセージを返します。
 */
public class Validator {

	/**
	 * 未入力のチェック
	 */
	public static String entry_Check(String field, String value) {
		if(value == null || value.length() == 0) {
			return new StringBuffer(field).append("が入力されていません").toString();
		}
		return null;
	}

	/**
	 * 日付のチェック(yyyy-[m]m-[d]dの形式の実在する日付)
	 */
	public static String date_Check(String field, String value) {
		String msg = new StringBuffer(field).append("の日付が正しくありません(yyyy-mm-dd)").toString();
		// A null value fails here. The pattern allows a one- or two-digit month and day, so single
		// digits pass.
		if(value == null || !value.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) return msg;
		SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
		// Non-lenient parsing makes impossible values such as month 13 throw instead of rolling
		// over.
		f.setLenient(false);
		try {
			f.parse(value);
		} catch (ParseException e) {
			return msg;
		}
		return null;
	}

	/**
	 * 数値のチェック
	 */
	public static String numeric_Check(String field, String value) {
		try {
			// Null, empty, decimal and out-of-range text all throw NumberFormatException.
			Long.parseLong(value);
		} catch (NumberFormatException e) {
			return new StringBuffer(field).append("には数値を入力してください").toString();
		}
		return null;
	}
}
