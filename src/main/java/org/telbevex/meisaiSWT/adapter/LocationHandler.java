/*
 * Maps a small integer code to an application directory, worked out from the current working
 * directory on every call. Code 1 is the working directory itself, and 2, 3, 5 and 6 are its data,
 * img, lib and report subdirectories.
 */
package org.telbevex.meisaiSWT.adapter;

import java.io.File;

/**
 * ディレクトリ位置のテーブルです。
 * 
 */
public class LocationHandler {

    private String location = null;
    private String current = null;

    /**
     * 位置を出力します。
     * 
     * @param type　各ロケーションの型です。
     * @return 選択されたロケーション
     */
    public String handler(int type) {
        // The absolute form of "." is "<cwd>/.", and its parent is the working directory itself.
        // For example, /app/. gives /app.
        current = new File(".").getAbsoluteFile().getParentFile().toString();
        switch(type) {
        case 1 :
            location = current;
            break;
        case 2 :
            location = new StringBuffer(current).append("/").append("data").toString();
            break;
        case 3 :
            location = new StringBuffer(current).append("/").append("img").toString();
            break;
        case 5 :
            location = new StringBuffer(current).append("/").append("lib").toString();
            break;
        case 6 :
            location = new StringBuffer(current).append("/").append("report").toString();
            break;
        // An unknown code such as 4 leaves location as it was. That is null on a first call, or
        // the previous result.
        default :
            break;
        }
        return location;
    }

}
