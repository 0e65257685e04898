/*
 * Returns the current local time as a compact string in year-month-day-hour-minute-second order,
 * with no separators. Everything after the year is zero-padded to two digits, so a four-digit year
 * yields 14 characters.
 */
package org.telbevex.meisaiSWT.adapter;

import java.util.Calendar;

/**
 * 日付の取得をするクラスです。
 * 
 */
public class GetTime {

    /**
     * 時刻を取得します。
     * 
     * @return 時刻の文字列を返します。
     */
    public String getTime() {

        // 日付の生成
        Calendar today = Calendar.getInstance();
        String[] fNameDate = new String[6];
        fNameDate[0] = Integer.toString(today.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so 1 is added to get 1 to 12.
        fNameDate[1] = Integer.toString(today.get(Calendar.MONTH)+1);
        fNameDate[2] = Integer.toString(today.get(Calendar.DATE));
        fNameDate[3] = Integer.toString(today.get(Calendar.HOUR_OF_DAY));
        fNameDate[4] = Integer.toString(today.get(Calendar.MINUTE));
        fNameDate[5] = Integer.toString(today.get(Calendar.SECOND));
        // The loop starts at 1, so the year is never padded. For example, month 3, hour 9 and
        // second 7 become "03", "09" and "07".
        for (int i = 1; i < 6; i++) {
            if (fNameDate[i].length() == 1) {
                fNameDate[i] = new StringBuffer("0").append(fNameDate[i]).toString();
            }
        }
        String time = new StringBuffer(fNameDate[0]).append(fNameDate[1])
            .append(fNameDate[2]).append(fNameDate[3]).append(fNameDate[4])
            .append(fNameDate[5]).toString();
        return time;
    }
}
