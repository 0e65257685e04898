package org.telbevex.meisaiSWT.adapter;

import java.util.Calendar;

/**
 * 今日の日付を取得するクラスです。
 * 
 */
public class GetToday {

    /**
     * 今日の日付を取得します。
     * 
     * @return yyyy-MM-dd 形式の日付の文字列を返します。
     */
    public String getToday() {

        // 日付の生成
        Calendar today = Calendar.getInstance();
        String[] fNameDate = new String[3];
        fNameDate[0] = Integer.toString(today.get(Calendar.YEAR));
        fNameDate[1] = Integer.toString(today.get(Calendar.MONTH)+1);
        fNameDate[2] = Integer.toString(today.get(Calendar.DATE));
        for (int i = 1; i < 3; i++) {
            if (fNameDate[i].length() == 1) {
                fNameDate[i] = new StringBuffer("0").append(fNameDate[i]).toString();
            }
        }
        String date = new StringBuffer(fNameDate[0]).append("-").append(fNameDate[1])
            .append("-").append(fNameDate[2]).toString();
        return date;
    }
}
