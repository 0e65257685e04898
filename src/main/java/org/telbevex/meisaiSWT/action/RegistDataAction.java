/*
 * Menu action labelled with mnemonic R that, when run, opens a CreateRegistDataDialog owned by the
 * window's shell.
 */
package org.telbevex.meisaiSWT.action;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;

/**
 * 「登録データを作成」を行うクラス
 */
public class RegistDataAction extends Action {
    private ApplicationWindow window;

    /**
     * コンストラクタ
     * 
     * @param window
     *                ウィンドウクラスのインスタンス
     */
    public RegistDataAction(ApplicationWindow window) {
        this.window = window;
        setText("登録データを作成(&R)");
    }

    /**
     * 登録データを作成する
     */
    private void registData() {
        // A fresh dialog is built on every run, so nothing carries over from one opening to the
        // next.
        CreateRegistDataDialog crdd = new CreateRegistDataDialog(window
                .getShell());
        crdd.open();
    }

    /**
     * 実行
     */
    public void run() {
        registData();
    }
}
