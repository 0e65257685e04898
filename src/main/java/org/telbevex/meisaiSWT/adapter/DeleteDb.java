/*
 * Deletes the files of one database from the data directory. The row number selects a book entry
 * from GetProperty. Its second field gives a path whose last segment is the base file name, and
 * its third gives the engine name. For H2, every file named base.*.db is removed. For HSQL
 * Database Engine, base.properties and base.script are removed. Any other engine name deletes
 * nothing.
 */
package org.telbevex.meisaiSWT.adapter;

import java.io.File;

import org.telbevex.meisaiSWT.xml.GetProperty;

/**
 * データベースを削除するためのクラスです。
 * 
 */
public class DeleteDb {

    private LocationHandler handler = new LocationHandler();

    /**
     * データベースを削除します。
     * 
     * @param row テーブル行番号です。
     */
    public void deleteDb(int row) {
        // データディレクトリの取得
        File file = new File(handler.handler(2));
        // File.list returns null if the data directory does not exist, and the H2 loop then
        // throws.
        String[] dirList = file.list();

        GetProperty prop = new GetProperty();
        // 削除するdbの属性
        String[] s = prop.getBook(row);
        // lastIndexOf returns -1 when there is no slash, which becomes 0, so the whole string is
        // used. For example, "./data/book1" gives "book1".
        int delim = s[1].lastIndexOf("/") + 1;
        String delFileName = s[1].substring(delim);

        if (s[2].equals("H2"))  {
            for (int i = 0; i < dirList.length; i++) {
                // Including the dot in the prefix keeps "book1" from also matching files of
                // "book10".
                if (dirList[i].startsWith(new StringBuffer(delFileName).append(".").toString()) &&
                        dirList[i].endsWith(".db")) {        
                    File delFile = new File(new StringBuffer(handler.handler(2))
                            .append("/").append(dirList[i]).toString());
                    delFile.delete();
                }
            }
        } else if (s[2].equals("HSQL Database Engine"))  {
            // .propertiesファイルの削除
            File delFile = new File(new StringBuffer(handler.handler(2))
                .append("/").append(delFileName).append(".properties").toString());
            delFile.delete();
            // .scriptファイルの削除
            delFile = new File(new StringBuffer(handler.handler(2))
                .append("/").append(delFileName).append(".script").toString());
            delFile.delete();
        }


    }
}
