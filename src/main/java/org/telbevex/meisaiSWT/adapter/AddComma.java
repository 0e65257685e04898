/*
 * Inserts thousands separators into an integer string. Each public method first strips any
 * existing commas, then checks that the rest is numeric. If the check passes, it calls convert to
 * build the result in the newStr field and returns that field. If the check fails, it returns
 * newStr without converting. Both public methods share that one field with convert.
 */
package org.telbevex.meisaiSWT.adapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.telbevex.meisaiSWT.rule.Validator;

/**
 * コンマを追加するクラスです。
 * 
 */
public class AddComma {

    /**
     * Result buffer that convert appends its groups to. Both public methods return it.
     */
    private String newStr = "";

    /**
     * 数を三桁ごとにカンマで区切ります。
     * 
     * @param number もととなる数字です。
     * @return カンマで区切った後の文字列です。
     */
    public String addComma(String number) {
        String pattern = ",";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(number);
        String mtcNum = m.replaceAll("");

        // 数値として解釈できるか確認
        try {
            // The parsed value is discarded; the call only checks the format. An empty string or a
            // lone "-" fails here and never reaches convert.
            Long.parseLong(mtcNum);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // Returns the current value of newStr without converting.
            return newStr;
        }
        convert(mtcNum);
        return newStr;
    }

    /**
     * 数を三桁ごとにカンマで区切ります。数値判定をします。
     * 
     * @param number もととなる数字です。
     * @return カンマで区切った後の文字列です。
     */
    public String addComma_numericCheck(String number) {
        String pattern = ",";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(number);
        String mtcNum = m.replaceAll("");

        // 数値として解釈できるか確認
        String errMsg = Validator.numeric_Check("", mtcNum);
        if (errMsg != null) {
            SetStatusBar ssb = new SetStatusBar();
            ssb.setStatusBar(errMsg);
            return newStr;
        }
        convert(mtcNum);
        return newStr;
    }

    /**
     * 数を三桁ごとにカンマで区切ります。
     * 
     * @param str もととなる数字です。
     */
    private void convert(String str) {
        // 負の数は符号を除いて区切り、符号を先頭に付ける
        if (str.startsWith("-")) {
            // Puts the sign in first, so the grouping below works on digits only. For example,
            // "-1234" becomes "-1,234".
            newStr = "-";
            str = str.substring(1);
        }
        // 割る三の商
        int quot = str.length() / 3;
        // 割る三の余り
        int amari = str.length() % 3;
        // 三桁ごとに分割した文字列
        String[] s_divided = new String[quot + 1];

        // The leading group holds the length-mod-3 leftover digits. It is empty when the length is
        // a multiple of three.
        s_divided[0] = str.substring(0, amari);
        if (quot > 0) {
            // With a non-empty leading group, a comma goes in front of every later group. For
            // example, "1234567" has quot 2 and amari 1, giving "1", ",234" and ",567", which join
            // to "1,234,567".
            if (amari != 0) {
                for (int i = 1; i < quot; i++) {
                    s_divided[i] = new StringBuffer(",").append(str.substring(
                            (i - 1) * 3 + amari, (i - 1) * 3 + amari + 3))
                            .toString();
                }
                s_divided[quot] = new StringBuffer(",").append(
                        str.substring(amari + quot * 3 - 3)).toString();
            } else if (amari == 0) {
                // With no leftover digits, the comma goes after each group except the last. For
                // example, "123456" gives "", "123," and "456", which join to "123,456".
                for (int i = 1; i < quot; i++) {
                    s_divided[i] = new StringBuffer(str.substring((i - 1) * 3,
                            (i - 1) * 3 + 3)).append(",").toString();
                }
                s_divided[quot] = str.substring(quot * 3 - 3);
            }
        }

        // 文字列を連結
        for (int j = 0; j < s_divided.length; j++) {
            // Strings shorter than three digits have quot 0, so only s_divided[0], the whole
            // string, is appended.
            newStr = new StringBuffer(newStr).append(s_divided[j]).toString();
        }
    }

}
