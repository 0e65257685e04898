/*
 * Dialog for choosing an income-and-expense book to delete. GetProperty.getBooks supplies four
 * parallel lists: names, agents, remarks and last-update dates. The names fill an SWT list, and a
 * selection shows the matching agent, remark and date, so a list position indexes all four lists.
 * The delete button starts disabled and is enabled by the first selection. After a Yes
 * confirmation, the book is closed first if it is the one currently open, then removed with
 * DeleteDb and dropped from the properties with SetProperty, all by the same list position.
 */
package org.telbevex.meisaiSWT.action;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.telbevex.meisaiSWT.adapter.DeleteDb;
import org.telbevex.meisaiSWT.sql.Connector;
import org.telbevex.meisaiSWT.view.UpdateViews;
import org.telbevex.meisaiSWT.xml.GetProperty;
import org.telbevex.meisaiSWT.xml.SetProperty;

/**
 * 収支明細帳を選択する(削除)
 */
class SelectBookDeleteDialog extends TitleAreaDialog {
  /**
   * The parent's shell, captured in createDialogArea and used as the owner of the confirmation
   * MessageBox.
   */
  private Shell s = null;
  private List list = null;

  private Label label1 = null;

  private Label agentName = null;

  private Label label2 = null;

  private Label bookRemark = null;

  private Label label3 = null;

  private Label update = null;

  /**
   * Filled from getBooks in createDialogArea. Element 0 holds the names and elements 1 to 3 are
   * copied into the three lists below.
   */
  private ArrayList arrayBooks = null;
  
  private ArrayList arrayBookName = null;

  private ArrayList arrayAgent = null;

  private ArrayList arrayRemark = null;

  private ArrayList arrayUpdate = null;

  /**
   * コンストラクタ
   * 
   * @param shell
   *          シェルクラス
   */
  public SelectBookDeleteDialog(final Shell shell) {
    super(shell);
  }

  protected Control createDialogArea(final Composite parent) {
    setTitle("収支明細帳の選択");
    setMessage("下のリストから削除する収支明細帳を選択してください", IMessageProvider.NONE);
    // super.createDialogArea returns the area under the title bar, and all controls go into a
    // three-column composite inside it.
    final Composite compBase = (Composite) super.createDialogArea(parent);
    final Composite comp = new Composite(compBase, SWT.NONE);
    createComp(comp);

    s = parent.getShell();

    // リスト
    list = new List(comp, SWT.BORDER | SWT.SINGLE);
    // The list occupies column 1 across six rows.
    createList(list);

    // スペース
    final Label label_space = new Label(comp, SWT.NULL);
    // The spacer occupies column 2 across the same six rows. Because columns 1 and 2 are filled by
    // these vertical spans, the six labels that follow stack in column 3, one per row.
    createSpace(label_space);

    label1 = new Label(comp, SWT.NULL);
    label1.setText("代理店名：");
    setLabelLayout(label1);
    agentName = new Label(comp, SWT.NULL);
    agentName.setText("");
    setLabelLayout(agentName);
    label2 = new Label(comp, SWT.NULL);
    label2.setText("備考：");
    setLabelLayout(label2);
    bookRemark = new Label(comp, SWT.NULL);
    bookRemark.setText("");
    setLabelLayout(bookRemark);
    label3 = new Label(comp, SWT.NULL);
    label3.setText("最終更新日：");
    setLabelLayout(label3);
    update = new Label(comp, SWT.NULL);
    update.setText("");
    setLabelLayout(update);
    final GetProperty gp = new GetProperty();
    arrayBooks = gp.getBooks();
    arrayBookName = (ArrayList) arrayBooks.get(0);
    arrayAgent = (ArrayList) arrayBooks.get(1);
    arrayRemark = (ArrayList) arrayBooks.get(2);
    arrayUpdate = (ArrayList) arrayBooks.get(3);
    // リストビューに収支明細帳名を追加する
    for (int i = 0; i < arrayBookName.size(); i++) {
      list.add(arrayBookName.get(i).toString());
    }
    list.addSelectionListener(new SelectionListener() {

      public void widgetDefaultSelected(final SelectionEvent e) {
      }

      public void widgetSelected(final SelectionEvent e) {
        // Any selection enables delete. The list is single-select, so the index names exactly one
        // book.
        final Button button = getButton(IDialogConstants.OK_ID);
        button.setEnabled(true);
        final int bookNumber = list.getSelectionIndex();
        agentName.setText(arrayAgent.get(bookNumber).toString());
        bookRemark.setText(arrayRemark.get(bookNumber).toString());
        update.setText(arrayUpdate.get(bookNumber).toString());
      }
    });
    return comp;
  }

  /**
   * スペースの作成
   * 
   * @param label_space
   *          スペース用ラベル
   */
  private void createSpace(final Label label_space) {
    // The full-width spaces give the spacer label its width.
    label_space.setText("　　");
    final GridData spaceGrid = new GridData();
    spaceGrid.verticalSpan = 6;
    spaceGrid.verticalAlignment = SWT.FILL;
    spaceGrid.grabExcessVerticalSpace = true;
    label_space.setLayoutData(spaceGrid);
  }

  /**
   * リストの作成
   * 
   * @param list
   *          リスト
   */
  private void createList(final List list) {
    final GridData listGrid = new GridData();
    listGrid.verticalSpan = 6;
    listGrid.verticalAlignment = SWT.FILL;
    listGrid.grabExcessVerticalSpace = true;
    list.setLayoutData(listGrid);
  }

  /**
   * ラベルのレイアウトを決める
   * 
   * @param l
   *          ラベルのインスタンス
   */
  private void setLabelLayout(final Label l) {
    l.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
  }

  /**
   * コンポジットの作成
   * 
   * @param comp
   *          コンポジット
   */
  private void createComp(final Composite comp) {
    // Three columns of unequal width: list, spacer and detail labels.
    comp.setLayout(new GridLayout(3, false));
    final GridData compGrid = new GridData();
    compGrid.horizontalSpan = 1;
    compGrid.horizontalAlignment = SWT.FILL;
    compGrid.verticalAlignment = SWT.FILL;
    compGrid.grabExcessHorizontalSpace = true;
    compGrid.grabExcessVerticalSpace = true;
    comp.setLayoutData(compGrid);
  }
  
  /**
   * ボタンを作成する
   */
  protected void createButtonsForButtonBar(final Composite parent) {
    // The delete button is created as the default button and disabled at once, so pressing Enter
    // cannot delete anything before a book is chosen.
    createButton(parent, IDialogConstants.OK_ID, "削除する(&D)", true);
    final Button button = getButton(IDialogConstants.OK_ID);
     button.setEnabled(false);
    // CLOSE_ID rather than CANCEL_ID is used, so buttonPressed handles this button itself.
    createButton(parent, IDialogConstants.CLOSE_ID, "中止(&Q)",
        false);
  }
  
  /**
   * ボタンが選択された時の動作を定義する
   */
  protected void buttonPressed(final int buttonId) {
    if (buttonId == IDialogConstants.CLOSE_ID) {
      setReturnCode(buttonId);
      close();
    } else if (buttonId == IDialogConstants.OK_ID) {
      final MessageBox msgBox = new MessageBox(s, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
      msgBox.setText("確認");
      msgBox
          .setMessage("収支明細帳を削除します。\n削除すると元に戻せません。\n本当によろしいですか？");
      final int rtn = msgBox.open();
      // Answering No returns before super.buttonPressed, leaving the dialog open with its
      // selection intact.
      if (rtn == SWT.NO) return;
      // もし閉じようとしているのが今開いているDBならばクローズする
      if (Connector.con != null) {
        // The open book is matched by comparing Connector.bookId with the list position. Only that
        // book has its views emptied and its connection closed.
        if (Connector.bookId == list.getSelectionIndex()) {
          final UpdateViews uv = new UpdateViews();
          uv.clearViewItems();
          Connector.closer();
        }
      }
      // エントリを削除する
      final DeleteDb dd = new DeleteDb();
      // The selection index is read again for each call. The list itself is not refreshed, because
      // the dialog closes right afterwards.
      dd.deleteDb(list.getSelectionIndex());
      // プロパティを変更
      final SetProperty sp = new SetProperty();
      sp.dropBook(list.getSelectionIndex());
    }
    // For OK, the inherited handler calls okPressed, which closes the dialog with the OK code. For
    // CLOSE_ID the dialog is already closed, and the inherited handler does nothing for that id.
    super.buttonPressed(buttonId);
  }
}
