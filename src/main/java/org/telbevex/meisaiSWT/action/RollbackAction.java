package org.telbevex.meisaiSWT.action;

import java.sql.SQLException;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;
import org.telbevex.meisaiSWT.adapter.SetStatusBar;
import org.telbevex.meisaiSWT.sql.CommitModeHandler;
import org.telbevex.meisaiSWT.sql.Connector;

/**
 * 「変更を取消」を行うクラス
 */
public class RollbackAction extends Action {
    private ApplicationWindow window;

    private SetStatusBar bar = new SetStatusBar();

    /**
     * コンストラクタ
     * 
     * @param window
     *                ウィンドウクラスのインスタンス
     */
    public RollbackAction(ApplicationWindow window) {
        this.window = window;
        setText("変更を取消(&F)");
    }

    private void rollbackTransactions() {
        // Does nothing when no connection is open or no changes have been counted in transact.
        if (Connector.con != null && Connector.transact > 0) {
            // Rolls back only when getCommitMode reports false.
            if (CommitModeHandler.getCommitMode() == false) {
                try {
                    Connector.con.rollback();
                    // The counter is cleared only after the rollback succeeds. On SQLException it
                    // stays set and the status bar tells that nothing was undone.
                    Connector.clearTransact();
                    bar.setStatusBar("変更を取り消しました");
                } catch (SQLException e) {
                    e.printStackTrace();
                    bar.setStatusBar("エラーです。変更を取り消せませんでした");
                }
            }
        }
    }

    /**
     * 実行
     */
    public void run() {
        rollbackTransactions();
    }
}
