package org.telbevex.meisaiSWT.action;

import java.sql.SQLException;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;
import org.telbevex.meisaiSWT.adapter.SetStatusBar;
import org.telbevex.meisaiSWT.sql.CommitModeHandler;
import org.telbevex.meisaiSWT.sql.Connector;

/**
 * 「変更を保存」を行うクラス
 */
public class SaveAction extends Action {
    private ApplicationWindow window;

    private SetStatusBar bar = new SetStatusBar();

    /**
     * コンストラクタ
     * 
     * @param window
     *                ウィンドウクラスのインスタンス
     */
    public SaveAction(ApplicationWindow window) {
        this.window = window;
        setText("変更を保存(&S)");
    }

    private void commitTransactions() {
        // Does nothing when no connection is open or no changes have been counted in transact.
        if (Connector.con != null && Connector.transact > 0) {
            // Commits only when getCommitMode reports false.
            if (CommitModeHandler.getCommitMode() == false) {
                try {
                    Connector.con.commit();
                    // The counter is cleared only after the commit succeeds. On SQLException it
                    // stays set and the status bar tells that nothing was saved.
                    Connector.clearTransact();
                    bar.setStatusBar("保存しました");
                } catch (SQLException e) {
                    e.printStackTrace();
                    bar.setStatusBar("エラーです。保存できませんでした");
                }
            }
        }
    }

    /**
     * 実行
     */
    public void run() {
        commitTransactions();
    }
}
