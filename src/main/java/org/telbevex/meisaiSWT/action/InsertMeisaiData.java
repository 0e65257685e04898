/*
 * Inserts one detail row into the table named by Connector through the shared connection, then
 * stamps the book's update time. Commas are stripped from the amounts and the three date strings
 * are parsed before any database work. A query on the invoice number decides whether the insert
 * runs. The method returns a message for display in each case: success, duplicate number, or a
 * generic error.
 */
package org.telbevex.meisaiSWT.action;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.regex.Pattern;

import org.telbevex.meisaiSWT.sql.CommitModeHandler;
import org.telbevex.meisaiSWT.sql.Connector;

/**
 * 明細データの登録を行います。
 *
 */
public class InsertMeisaiData
{
    /**
     * 明細データの登録を行うメソッドです。
     * @param str 明細データとして登録するデータを格納した配列
     * [0]:日付,[1]:請求書番号,[2]:会社名,
     * [3]:航路名,[4]:入庫日,[5]:種類,[6]:請求金額,
     * [7]:手数料,[8]:取消金額,[9]:振込金額,[10]:入金日,
     * [11]～[13]:分割関連の項目,[14]:備考
     * @param boo 明細データの真偽値項目を格納した配列
     * [0]:KOUHURI,[1]:SOKUHURI
     * @return データベースから返されるメッセージ
     */
    public String insertMeisaiData(String[] str, boolean[] boo)
    {
        /** 既存データの確認を行うためのPreparedStatementオブジェクト */
        PreparedStatement stmt = null;
        /** PreparedStatement型を操作するためのPreparedStatementオブジェクト */
        PreparedStatement ps = null;
        /** データベースと接続を確立するConnectionオブジェクト */
        Connection con = null;
        /** str配列のうち3つを日付型に変換するためのDate */
        Date[] date = new Date[3];
        /** 明細データ登録のためのSQL文を格納 */
        String insert = new StringBuffer("INSERT INTO ")
            .append(Connector.meisaiTableName)
            .append(" (")
            .append("DEL, HIDUKE, BANGOU, KEIYAKU, SHURUI, SIKI, SEISAN, SHUNYUU, ")
            .append("SISHUTU, ADUKE, MODOSI, DEIRIDAY, DEIRIFOR, BUNKATUWAY, ")
            .append("BUNKATUKAI, KOUHURI, SOKUHURI, BIKOU, UP) ")
            .append("VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ")
            .append("?, ?, ?, ?, ?, ?);")
            .toString();
        /** 本体データベースの帳簿情報を更新するためのSQL文を格納 */
        String updateBook = "UPDATE BOOK SET KOUSHIN=? WHERE TABLENAME=?;";
        /** 同じ番号のデータが既に存在するかチェックを行うためのSQL文を格納 */
        String check = new StringBuffer("SELECT * FROM ")
            .append(Connector.meisaiTableName)
            .append(" WHERE BANGOU=?;")
            .toString();

        /** ","で連結されたDBデータをもとに戻すための正規表現オブジェクト */
        Pattern p;
        /** TimestampやDateの初期化 カレンダーのインスタンスを取得 */
        Calendar cal = Calendar.getInstance();
        /** 現在の日時を含むタイムスタンプ */
        Timestamp timeStamp = new Timestamp( cal.getTimeInMillis());
        
        // Indices 6 to 9 are the four amounts, cleaned so Long.parseLong can read them, e.g.
        // "1,200" becomes "1200"; this runs outside the try, so an exception here reaches the
        // caller.
        for(int l = 6; l < 10; l++)
        {
            p = Pattern.compile(",");
            str[l] = p.matcher(str[l]).replaceAll("");
        }
        /**
         * str配列のうち3つを日付型に変換し格納
         * [0]:日付,[1]:入庫日,[2]:入金日
         */
        date[0] = null;
        date[1] = null;
        date[2] = null;
        // A null or empty date string leaves the column NULL; otherwise Date.valueOf needs
        // yyyy-MM-dd and throws IllegalArgumentException, outside the try, on any other form.
        if( str[0] != null &&
                str[0].length() != 0)
            date[0] = Date.valueOf(str[0]);
        if( str[4] != null &&
                str[4].length() != 0)
            date[1] = Date.valueOf(str[4]);
        if( str[10] != null &&
                str[10].length() != 0)
            date[2] = Date.valueOf(str[10]);
        try
        {
            // The connection is shared and is not closed here; only the two statements are closed
            // in finally.
            con = Connector.con;
            stmt = con.prepareStatement(check);
            ps = con.prepareStatement(insert);
            stmt.setString(1, str[1]);
            /** 同じ番号のデータを確認するためのSQL文の結果 */
            ResultSet rs = stmt.executeQuery();
            // 1列目が真の行だけが続く間は登録を許可する
            do
            {
                // The insert runs only when the cursor is exhausted. With no matching row the
                // first next() is false, so the row is inserted; if one matching row has column 1
                // true, the loop repeats, next() is false and the row is inserted; if it has
                // column 1 false, the loop ends with the duplicate message.
                if( rs.next() == false )
                {
                    ps.setBoolean(1, false);
                    ps.setDate(2, date[0]); // Date /format yyyy-MM-dd
                    ps.setString(3, str[1]); // 請求書番号
                    ps.setString(4, str[2]); // 会社名
                    ps.setString(5, str[3]); // 航路名
                    ps.setDate(6, date[1]); // Date /format yyyy-MM-dd
                    ps.setString(7, str[5]); // 種類
                    // A non-numeric or empty amount throws NumberFormatException, which the
                    // generic handler catches, so the error message is returned.
                    ps.setLong(8, Long.parseLong(str[6])); // 請求金額
                    ps.setLong(9, Long.parseLong(str[7])); // 手数料
                    ps.setLong(10, Long.parseLong(str[8])); // 取消金額
                    ps.setLong(11, Long.parseLong(str[9])); // 振込金額
                    ps.setDate(12, date[2]); // Date /format yyyy-MM-dd
                    ps.setString(13, str[11]);
                    ps.setString(14, str[12]);
                    ps.setString(15, str[13]);
                    ps.setBoolean(16, boo[0]);
                    ps.setBoolean(17, boo[1]);
                    ps.setString(18, str[14]); //備考
                    ps.setTimestamp(19, timeStamp);
                    ps.executeUpdate(); //明細データの挿入を実行
                    ps.close();
                    // ps is reused for the book update, so the insert must already have been
                    // executed and its statement closed.
                    ps = con.prepareStatement(updateBook);
                    ps.setTimestamp(1, timeStamp);
                    ps.setString( 2, Connector.meisaiTableName);
                    ps.executeUpdate(); //帳簿の更新日を更新
                    // When CommitModeHandler reports false, each insert is counted through
                    // Connector.countTransact; when it reports true, nothing is counted.
                    if( CommitModeHandler.getCommitMode() == false)
                        Connector.countTransact();
                    // String.valueOf keeps a null company name printable as "null".
                    return new StringBuffer(String.valueOf(str[2]))
                        .append("のデータを記入しました。")
                        .toString();
                }
            } while( rs.getBoolean(1) == true );
            return new StringBuffer("領収書番号：")
                .append( str[1])
                .append("は既にデータが存在します。")
                .toString();
        }
        catch (SQLException se)
        {
            System.out.println("SQLステートメントの構文エラーです。");
            System.err.println(se.getMessage());
            se.getStackTrace();
        }
        catch (Exception e)
        {
            System.err.println(e.getMessage());
            e.getStackTrace();
        }
        finally
        {
            // Closing stmt also closes its ResultSet under JDBC rules.
            try
            {
                if( stmt != null)
                    stmt.close();
                if( ps != null)
                    ps.close();
            }
            catch (SQLException se)
            {
                se.printStackTrace();
            }
        }
        // Reached only after one of the catch blocks, since both successful paths return inside
        // the try.
        return "エラーです。記入できませんでした。";
    }
}
