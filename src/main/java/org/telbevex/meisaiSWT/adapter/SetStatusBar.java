/*
 * Shows a string on the application-wide status line held in MeisaiSWT.statusLine.
 */
package org.telbevex.meisaiSWT.adapter;

import org.eclipse.jface.action.StatusLineManager;
import org.telbevex.meisaiSWT.MeisaiSWT;

/**
 * ステータスバーに表示します。
 * 
 */
public class SetStatusBar {

    /**
     * ステータスバーに文字列を設定します。
     * 
     * @param str ステータスバーに表示される文字列です。
     */
    public void setStatusBar(String str) {
        StatusLineManager mgr = MeisaiSWT.statusLine;
        mgr.setMessage(str);
        // Passing true forces an immediate update so the message appears at once.
        mgr.update(true);
    }

}
