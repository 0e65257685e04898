/*
 * Builds and runs the application's main window. The constructor creates the menu actions, each
 * bound to this window, and then the status line and menu bar. main opens the window and blocks
 * until it closes, then closes any open database connection and disposes the display.
 * createContents lays out a horizontal sash: a two-tab folder holding the edit and data views sits
 * on the left, and a vertical sash with the detail table tree and calendar sits on the right. It
 * then adds a system-tray icon. The window and the status line manager are exposed through public
 * static fields.
 */
package org.telbevex.meisaiSWT;

import org.eclipse.jface.action.ControlContribution;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tray;
import org.eclipse.swt.widgets.TrayItem;
import org.telbevex.meisaiSWT.action.AboutThisProgram;
import org.telbevex.meisaiSWT.action.ChangeCommitModeAction;
import org.telbevex.meisaiSWT.action.CloseDbAction;
import org.telbevex.meisaiSWT.action.DropDbAction;
import org.telbevex.meisaiSWT.action.ImportAction;
import org.telbevex.meisaiSWT.action.MakeDbAction;
import org.telbevex.meisaiSWT.action.OpenDbAction;
import org.telbevex.meisaiSWT.action.QuitAction;
import org.telbevex.meisaiSWT.action.RegistDataAction;
import org.telbevex.meisaiSWT.action.RollbackAction;
import org.telbevex.meisaiSWT.action.SaveAction;
import org.telbevex.meisaiSWT.action.TransferAction;
import org.telbevex.meisaiSWT.adapter.ImageProvider;
import org.telbevex.meisaiSWT.sql.CommitModeHandler;
import org.telbevex.meisaiSWT.sql.Connector;
import org.telbevex.meisaiSWT.view.DataView;
import org.telbevex.meisaiSWT.view.DetailView;
import org.telbevex.meisaiSWT.view.EditView;

/**
 * アプリケーションのメインウィンドウです。
 */

public class MeisaiSWT extends ApplicationWindow {

	private QuitAction quitAction;
	private CloseDbAction closeDbAction;
	private DropDbAction dropDbAction;
	private MakeDbAction makeDbAction;
	private OpenDbAction openDbAction;
	private AboutThisProgram aboutAction;
	private SaveAction saveAction;
	private ChangeCommitModeAction changeCommitModeAction;
	private RollbackAction rollbackAction;
	private TransferAction transferAction;
	private ImportAction importAction;
	private RegistDataAction registDataAction;

	/**
	 * Assigned in main before open(); createTrayItem reads it to parent the tray popup menu, so
	 * the window must be started through main.
	 */
	public static ApplicationWindow w = null;
	public Display display = null;

	private Composite editComp = null;
	private Composite dataComp = null;
	private SashForm right;

	/**
	 * Assigned by createStatusLineManager, which runs from addStatusLine in the constructor.
	 */
	public static StatusLineManager statusLine = null; 
	private Tray tray;
	private TrayItem item;

	private ImageProvider ip = new ImageProvider();
	private ImageRegistry ir = null;

	/**
	 * Initialize the application.
	 * アクション、ステータスライン、メニューバーを用意します。
	 */
	public MeisaiSWT() {
		// A null parent makes this a top-level window.
		super(null);
		// Every action must exist before addMenuBar, because that call runs createMenuManager at
		// once, and createMenuManager adds these fields to the menus.
		this.openDbAction = new OpenDbAction(this);
		this.closeDbAction = new CloseDbAction(this);
		this.importAction = new ImportAction(this);
		this.quitAction = new QuitAction(this);
		this.saveAction = new SaveAction(this);
		this.rollbackAction = new RollbackAction(this);
		this.makeDbAction = new MakeDbAction(this);
		this.dropDbAction = new DropDbAction(this);
		this.transferAction = new TransferAction(this);
		this.changeCommitModeAction = new ChangeCommitModeAction(this);
		this.registDataAction = new RegistDataAction(this);
		this.aboutAction = new AboutThisProgram(this);
		addStatusLine();
		addMenuBar();
	}

	/**
	 * メインメソッドです。
	 */
	public static void main(String[] args) {
		w = new MeisaiSWT();
		// With blocking on, open() runs the event loop until the shell closes, so the cleanup
		// after it runs only when the application quits.
		w.setBlockOnOpen(true);
		w.open();
		// The connection is closed before the display is disposed.
		disposer();
		Display.getCurrent().dispose();
	}

	/**
	 * 接続が残っていれば閉じます。
	 */
	private static void disposer() {
		// A connection is closed only if one is still held.
		if (Connector.con != null) {
			Connector.autoCloser();
		}
	}

	/**
	 * Create contents of the application window.
	 * 
	 * @param parent
	 * @return 作成したベースのSashForm
	 */
	public Control createContents(Composite parent) {
		getShell().setText(
				"Un Piano Magnifico　～ 収支明細帳 for サンプル保険 ～");
		getShell().setSize(690, 500);
		// Each image is looked up by key in this registry: "db" and "table" for the tabs, "gns16"
		// for the tray.
		ir = ip.getImageRegistry();
		SashForm base = new SashForm(parent, SWT.HORIZONTAL);
		// Children of a SashForm take weights in creation order, so the tab folder is the first
		// weight and the right sash the second.
		CTabFolder tab = new CTabFolder(base, SWT.FLAT);
		right = new SashForm(base, SWT.VERTICAL);
		CTabItem editView = new CTabItem(tab, SWT.BORDER);
		editView.setText("編集ビュー");
		editView.setImage(ir.get("db"));
		CTabItem dataView = new CTabItem(tab, SWT.NONE);
		dataView.setText("データビュー");
		dataView.setImage(ir.get("table"));
		// The page composites are children of the tab folder, which CTabItem.setControl requires.
		editComp = new Composite(tab, SWT.NONE);
		dataComp = new Composite(tab, SWT.NONE);
		editView.setControl(editComp);
		dataView.setControl(dataComp);
		EditView.createEditComposite(editComp);
		DataView.createDataComposite(dataComp);
		DetailView.createTableTree(right);
		DetailView.createCalendar(right);
		// The tab folder gets 73% of the width. Within the right sash, the table tree gets 70% of
		// the height and the calendar 30%.
		base.setWeights(new int[] { 73, 27 });
		right.setWeights(new int[] { 70, 30 });
		// Called here because the shell exists by now; the tray menu needs w.getShell().
		createTrayItem();
		return base;
	}

	/**
	 * Configure the shell.
	 * 
	 * @param shell
	 */
	protected void configureShell(Shell shell) {
		// During window creation, configureShell runs before createContents, so the registry is
		// loaded here first for the shell icon.
		ir = ip.getImageRegistry();
		shell.setImage(ir.get("gns16"));
		super.configureShell(shell);
	}

	/* 以下にメニューの構成を設定します。 */

	protected MenuManager createMenuManager() {
		// The window menu is added to the bar with no items.
		MenuManager menuBar = new MenuManager("");
		MenuManager fMenu = new MenuManager("ファイル(&F)");
		MenuManager eMenu = new MenuManager("編集(&E)");
		MenuManager sMenu = new MenuManager("設定(&S)");
		MenuManager wMenu = new MenuManager("ウィンドウ(&W)");
		MenuManager hMenu = new MenuManager("ヘルプ(&H)");

		fMenu.add(this.openDbAction);
		fMenu.add(this.closeDbAction);
		fMenu.add(new Separator());
		fMenu.add(this.importAction);
		fMenu.add(new Separator());
		fMenu.add(this.quitAction);
		eMenu.add(this.saveAction);
		eMenu.add(this.rollbackAction);
		eMenu.add(new Separator());

		eMenu.add(this.makeDbAction);
		eMenu.add(this.dropDbAction);
		eMenu.add(this.transferAction);
		sMenu.add(this.changeCommitModeAction);
		hMenu.add(this.registDataAction);
		hMenu.add(this.aboutAction);
		menuBar.add(fMenu);
		menuBar.add(eMenu);
		menuBar.add(sMenu);
		menuBar.add(wMenu);
		menuBar.add(hMenu);
		return menuBar;
	}

	/* 以下にステータスラインの表示項目を設定します。 */

	protected StatusLineManager createStatusLineManager() {
		statusLine = new StatusLineManager();
		// The contribution's control is built later, when JFace creates the status line inside the
		// shell.
		statusLine.add(new LabelContributionItem(this,"commitLabel"));
		return statusLine;
	}

	/**
	 * Adds two bordered labels to the status line: the commit mode and the count of unsaved
	 * changes.
	 */
	static class LabelContributionItem extends ControlContribution {
		final MeisaiSWT swt;

		public LabelContributionItem(MeisaiSWT swt, String id) {
			super(id);
			this.swt = swt;
		}

		protected Control createControl(Composite parent) {
			CLabel l1 = new CLabel(parent, SWT.BORDER);
			CLabel l2 = new CLabel(parent, SWT.BORDER);
			// The text reflects the mode only at the moment the control is created.
			if (CommitModeHandler.getCommitMode()) {
				l1.setText("自動保存：オン");
			} else {
				l1.setText("自動保存：オフ");
			}
			// For example, a getTransact() result of 3 gives "未保存の変更：3件".
			l2.setText(new StringBuffer("未保存の変更：").append(
					Connector.getTransact()).append("件").toString());
			return parent;
		}
	}

/**
 * システムトレイにアイコンと終了メニューを表示する為のメソッドです。
 * 
 */
	public void createTrayItem() {
		this.tray = Display.getCurrent().getSystemTray();
		// Display.getSystemTray() returns null on platforms without a tray; in that case no icon
		// or menu is made.
		if (tray != null) {
			this.item = new TrayItem(this.tray, SWT.NONE);
			
			final Menu menu = new Menu(w.getShell(), SWT.POP_UP);

			final MenuItem menuExit = new MenuItem(menu, SWT.PUSH);
			menuExit.setText("終了(&X)");
			menuExit.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// Closing the shell ends the blocking open() in main, which then runs disposer
					// and disposes the display.
					getShell().close();
				}
			});

			this.item.setImage(ir.get("gns16"));
			item.setToolTipText("収支明細帳 for サンプル保険");
			// MenuDetect fires on the platform's context-menu gesture, such as a right-click, and
			// shows the exit menu.
			this.item.addListener(SWT.MenuDetect, new Listener() {
				public void handleEvent(Event event) {
					menu.setVisible(true);
				}
			});
		}
		
	}

}
