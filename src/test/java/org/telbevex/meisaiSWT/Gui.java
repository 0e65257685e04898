/*
 * Test helper that prepares a working home, opens the main window without blocking, and drives
 * menus, dialogs, buttons and lists directly on the SWT thread. JFace dialogs are reached with
 * onDialog, which must be queued before the menu call that opens them. Native message boxes and
 * file dialogs block that thread, so answer, choose and cancel build shell steps that xdotool()
 * runs in a separate sh process. That process is started before the blocking call and passed to
 * done() after it.
 */
package org.telbevex.meisaiSWT;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.function.Consumer;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.telbevex.meisaiSWT.sql.CommitModeHandler;
import org.telbevex.meisaiSWT.sql.Connector;

/**
 * テストの手助け: テスト用ホーム(target/home)の用意、MeisaiSWTの起動、メニュー・ダイアログ・ボタンの操作。
 * ネイティブのメッセージボックスとファイルダイアログには、そのウィンドウにフォーカスを移して xdotool でキーを送ります。
 */
public class Gui {

	/** テストが動くホーム(surefire の workingDirectory) */
	public static final File HOME = new File(".").getAbsoluteFile().getParentFile();

	/**
	 * チェックアウトの lib/ と img/ をホームにコピーし、data/ と report/ を空にします。
	 * 開いている収支明細帳は閉じ、自動保存はオンに戻します。
	 */
	public static void resetHome() throws IOException {
		// Closes any open book and turns auto-commit back on before the data files are deleted.
		if (Connector.con != null) Connector.autoCloser();
		if (!CommitModeHandler.getCommitMode()) new CommitModeHandler().setCommitModeOn();
		// The basedir system property must name the checkout root holding data, report, lib and
		// img.
		File base = new File(System.getProperty("basedir"));
		for (String dir : new String[] {"data", "report", "lib", "img"}) {
			File to = new File(HOME, dir);
			to.mkdirs();
			// Deletes only the plain files at the top of each directory.
			for (File f : to.listFiles()) f.delete();
			File from = new File(base, dir);
			if (dir.equals("lib") || dir.equals("img")) {
				for (File f : from.listFiles()) {
					// Files whose names start with settings. are not copied, so each run starts
					// without them in lib.
					if (!f.getName().startsWith("settings.")) {
						Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
					}
				}
			}
		}
	}

	/** MeisaiSWT.main と同じようにメインウィンドウを開きます(ブロックしない)。 */
	public static MeisaiSWT start() {
		// Reuses the current window unless there is none, it has no shell, or that shell is
		// disposed.
		if (MeisaiSWT.w == null || MeisaiSWT.w.getShell() == null || MeisaiSWT.w.getShell().isDisposed()) {
			MeisaiSWT.w = new MeisaiSWT();
			MeisaiSWT.w.setBlockOnOpen(false);
			MeisaiSWT.w.open();
		}
		flush();
		return (MeisaiSWT) MeisaiSWT.w;
	}

	/** たまっているイベントを処理します。 */
	public static void flush() {
		Display d = Display.getCurrent();
		// readAndDispatch returns false once the queue is empty, so this drains pending events
		// without sleeping.
		while (d.readAndDispatch()) {
		}
	}

	/** メニューの項目を選んだときと同じように Action を実行します。 */
	public static void menu(String text) {
		// Searches one level below each top menu and runs the first action whose text matches
		// exactly, mnemonic included, such as "終了(&X)".
		for (IContributionItem m : MeisaiSWT.w.getMenuBarManager().getItems()) {
			for (IContributionItem i : ((IMenuManager) m).getItems()) {
				if (i instanceof ActionContributionItem && ((ActionContributionItem) i).getAction().getText().equals(text)) {
					((ActionContributionItem) i).getAction().run();
					flush();
					return;
				}
			}
		}
		fail("メニューがありません: " + text);
	}

	/**
	 * クラス名が type のダイアログが開いたら、そのイベントループの中で work を実行します。
	 * menu() の前に呼びます。
	 */
	public static void onDialog(final String type, final Consumer<Shell> work) {
		// asyncExec queues the search, and the modal dialog's own event loop runs it once the menu
		// action has opened the dialog. The match uses the class name of the shell's data, which
		// JFace sets to the window.
		final Display d = start().getShell().getDisplay();
		d.asyncExec(new Runnable() {
			int tries = 0;
			public void run() {
				for (Shell s : d.getShells()) {
					if (!s.isDisposed() && s.getData() != null && s.getData().getClass().getSimpleName().equals(type)) {
						work.accept(s);
						return;
					}
				}
				// One first attempt plus up to 200 retries, 50 ms apart, gives about ten seconds
				// before giving up silently.
				if (tries++ < 200) d.timerExec(50, this);
			}
		});
	}

	/** メッセージボックスで「はい」を選ぶキー */
	public static final String YES = "Right Return";

	/** OKだけのメッセージボックスを閉じるキー */
	public static final String OK = "Return";

	/** ネイティブのメッセージボックス(タイトル title)が出たら、閉じるまでそのウィンドウに keys を送る手順です。 */
	public static String answer(String title, String keys) {
		// The ^...$ anchors make the title match exactly; head -1 takes the first matching window.
		return waitFor("W=$(xdotool search --onlyvisible --name '^" + title + "$' | head -1)") + until("key " + keys);
	}

	/**
	 * 題のないファイルダイアログ(画面より小さく 300 より幅の広いウィンドウ)を探す手順です。
	 * 調べる間に閉じたウィンドウは、前のウィンドウの大きさを引き継がないよう 0x0 とみなします。
	 */
	private static final String FILE_DIALOG = "for w in $(xdotool search --onlyvisible --name '^$'); do WIDTH=0; HEIGHT=0; eval $(xdotool getwindowgeometry --shell $w); "
			+ "if [ $WIDTH -gt 300 ] && [ $HEIGHT -lt 1000 ]; then W=$w; fi; done";

	/** ファイルダイアログが出たら、閉じるまで場所の欄に path を入力して選ぶ手順です。 */
	public static String choose(String path) {
		// ctrl+l opens the location field and ctrl+a replaces its text. Return is a separate
		// command, so focus is moved to $W again before it is sent.
		return waitFor(FILE_DIALOG) + until("key ctrl+l sleep 0.3 key ctrl+a type '" + path + "'", "key Return");
	}

	/** ファイルダイアログが出たら、閉じるまで Escape を押す手順です。 */
	public static String cancel() {
		return waitFor(FILE_DIALOG) + until("key Escape");
	}

	/** find がウィンドウ $W を見つけるまで待つ手順です。30秒たっても出なければ、残りの手順はせずに終わります。 */
	private static String waitFor(String find) {
		// There are 100 tries, 0.3 s apart, for about 30 seconds. exit 1 ends the whole sh
		// process, so the later steps joined by semicolons never run and done() sees a non-zero
		// exit.
		return "W=; i=0; until [ -n \"$W\" ]; do [ $i -lt 100 ] || exit 1; i=$((i+1)); sleep 0.3; " + find + "; done; ";
	}

	/**
	 * $W が見えているかを確かめる条件です。xdotool search は調べる間にどれかのウィンドウが閉じると
	 * 途中で失敗するので、一覧を最後まで取れるまでやり直します。
	 */
	private static final String SHOWN = "{ until L=$(xdotool search --onlyvisible --name ''); do sleep 0.1; done; echo \"$L\" | grep -qx $W; }";

	/**
	 * xdotool の commands を順に、そのつど $W にフォーカスを移してから実行し、5秒たっても $W が見えていればもう一度実行する手順です。
	 * フォーカスを移せない(閉じた)ウィンドウには何も送りません。6回実行しても閉じなければ終わります。
	 */
	private static String until(String... commands) {
		// Each round focuses $W before every command, then polls up to 25 times, 0.2 s apart, for
		// about 5 s, until the window is gone. A window still shown after the sixth round exits
		// with 1.
		return "sleep 0.5; k=0; while " + SHOWN + "; do [ $k -lt 6 ] || exit 1; k=$((k+1)); "
				+ "xdotool windowfocus --sync $W " + String.join(" && xdotool windowfocus --sync $W ", commands) + "; "
				+ "j=0; while [ $j -lt 25 ] && " + SHOWN + "; do j=$((j+1)); sleep 0.2; done; done";
	}

	/** 手順を順に別プロセスの xdotool で実行します。待つには done() を呼びます。 */
	public static Process xdotool(String... steps) {
		try {
			// All steps run in one sh -c. Output is discarded, so the child never blocks on a full
			// pipe.
			return new ProcessBuilder("sh", "-c", String.join("; ", steps)).redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** xdotool() が終わるのを待ち、残っていれば止めます。 */
	public static void done(Process p) throws InterruptedException {
		// The script gets 5 seconds. After that it is destroyed and the test fails. A non-zero
		// exit means a wait or retry loop gave up.
		if (!p.waitFor(5, java.util.concurrent.TimeUnit.SECONDS)) {
			p.destroy();
			fail("ダイアログが出ませんでした");
		}
		if (p.exitValue() != 0) fail("ダイアログに答えられませんでした");
	}

	/** 編集 > 新規収支明細帳を作成 のウィザードを埋めて作成します(繰越金額は3つ)。 */
	public static void createBook(final String agent, final String name, final String... amounts) {
		// find collects the Text fields of every wizard page in creation order: indices 0 and 1
		// are on the first page, and 3 to 7 are filled after Next.
		onDialog("WizardDialog", new Consumer<Shell>() {
			public void accept(Shell s) {
				java.util.List<Text> t = find(s, Text.class);
				t.get(0).setText(agent);
				t.get(1).setText("作成者");
				press(button(s, IDialogConstants.NEXT_LABEL));
				t.get(3).setText(name);
				// amounts needs at least three entries, or this loop throws
				// ArrayIndexOutOfBoundsException.
				for (int i = 0; i < 3; i++) t.get(4 + i).setText(amounts[i]);
				t.get(7).setText("ブック備考");
				press(button(s, IDialogConstants.FINISH_LABEL));
			}
		});
		menu("新規収支明細帳を作成(&M)");
	}

	/** ファイル > 収支明細帳を開く で index 番目の収支明細帳を開きます。 */
	public static void openBook(final int index) {
		onDialog("SelectBookOpenDialog", new Consumer<Shell>() {
			public void accept(Shell s) {
				select(find(s, List.class).get(0), index);
				press(button(s, "開く(&O)"));
			}
		});
		menu("収支明細帳を開く(&O)");
	}

	/** ファイル > 収支明細帳を閉じる で「はい」を選びます。 */
	public static void closeBook() throws InterruptedException {
		// The script starts before the menu call, because the native confirmation box blocks
		// menu() until it is answered.
		Process p = xdotool(answer("確認", YES));
		menu("収支明細帳を閉じる(&C)");
		done(p);
	}

	/** root の下にある type のコントロールを作成順に集めます。 */
	public static <T extends Control> java.util.List<T> find(Composite root, Class<T> type) {
		java.util.List<T> found = new ArrayList<T>();
		for (Control c : root.getChildren()) {
			if (type.isInstance(c)) found.add(type.cast(c));
			// Preorder walk: each control is added before the controls inside it.
			if (c instanceof Composite) found.addAll(find((Composite) c, type));
		}
		return found;
	}

	/** 文字列が text のボタンを探します。 */
	public static Button button(Composite root, String text) {
		for (Button b : find(root, Button.class)) {
			// The first exact match wins, mnemonic included.
			if (b.getText().equals(text)) return b;
		}
		// fail throws, so the null return is never reached.
		fail("ボタンがありません: " + text);
		return null;
	}

	/** ボタンを押します(JFaceのボタンは Selection、ビューのボタンは MouseDown で動きます)。 */
	public static void press(Button b) {
		Event e = new Event();
		e.button = 1;
		// Sending both MouseDown (left button) and Selection triggers a button whichever event its
		// listener uses.
		b.notifyListeners(SWT.MouseDown, e);
		b.notifyListeners(SWT.Selection, new Event());
		flush();
	}

	/** リストの index 番目を選びます。 */
	public static void select(List list, int index) {
		list.select(index);
		// select() sends no event by itself, so Selection is sent by hand for listeners to react.
		list.notifyListeners(SWT.Selection, new Event());
	}

	/** ステータスラインのメッセージ */
	public static String status() {
		// The first CLabel in the status line holds the message.
		return statusLabels().get(0);
	}

	/** ステータスラインの CLabel の文字列(メッセージ、自動保存、未保存の変更) */
	public static java.util.List<String> statusLabels() {
		java.util.List<String> texts = new ArrayList<String>();
		for (CLabel l : find((Composite) MeisaiSWT.statusLine.getControl(), CLabel.class)) texts.add(l.getText());
		return texts;
	}
}
