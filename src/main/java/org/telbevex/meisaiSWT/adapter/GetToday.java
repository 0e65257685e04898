/*
 * Builds today's date as yyyy-MM-dd from the first eight digits of the GetTime timestamp.
 */
package org.telbevex.meisaiSWT.adapter;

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

        // GetTimeの yyyyMMddHHmmss から日付の部分を取り出す
        GetTime gt = new GetTime();
        String time = gt.getTime();
        // Characters 0-3, 4-5 and 6-7 become the year, month and day, joined by hyphens.
        String date = new StringBuffer(time.substring(0, 4)).append("-")
            .append(time.substring(4, 6)).append("-").append(time.substring(6, 8)).toString();
        return date;
    }
}
