/*
 * Menu action labelled 終了 with mnemonic X. When run, it closes the ApplicationWindow given to the
 * constructor.
 */
package org.telbevex.meisaiSWT.action;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;

/**
 * 「プログラムを終了」を行うクラス
 */
public class QuitAction extends Action {
    ApplicationWindow window;

    /**
     * コンストラクタ
     * 
     * @param w
     *                ウィンドウクラスのインスタンス
     */
    public QuitAction(ApplicationWindow w) {
        this.window = w;
        setText("終了(&X)");
        setToolTipText("プログラムを終了します");
    }

    /**
     * 実行動作を記述
     */
    public void run() {
        window.close();
    }
}
