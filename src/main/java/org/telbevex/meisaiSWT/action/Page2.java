/*
 * Wizard page that collects a new income-and-expense book's name, three carry-forward balances and
 * a remark. Each text field reports edits to modifyText, which checks the four required fields in
 * order and updates the page's error message and completion state through updateStatus. The three
 * balance fields are also reformatted through AddComma when they lose focus. The getters return
 * the raw field text, except that an empty remark is returned as a single space.
 */
package org.telbevex.meisaiSWT.action;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.telbevex.meisaiSWT.adapter.AddComma;

/**
 * ウィザードの2頁目
 */
class Page2 extends WizardPage implements ModifyListener {
  private Label label = null;

  private Label label1 = null;

  private Label label2 = null;

  private Label label3 = null;

  private Label label4 = null;

  private Text text = null;

  /**
   * Left package-visible, unlike the other fields, so other classes in this package can reach
   * these three balance fields directly.
   */
  Text text1 = null;

  Text text2 = null;

  Text text3 = null;

  private Text text4 = null;

  /**
   * コンストラクタ
   */
  protected Page2() {
    super("新規収支明細帳の作成");
    setTitle("新規収支明細帳の作成");
    setMessage("作成する収支明細帳の情報を入力してください");
    // The page starts incomplete, so the wizard cannot move on until modifyText has seen every
    // required field filled.
    setPageComplete(false);
  }

  public void createControl(Composite parent) {
    final Composite comp = new Composite(parent, SWT.NONE);
    // gd is used by every label (fixed 100x15 hint, top-left aligned), gd1 by the four single-line
    // fields (fills and grabs extra width), and gd2 by the remark field (same as gd1 but 30 high
    // for several lines).
    final GridData gd = new GridData();
    gd.horizontalSpan = 1;
    gd.horizontalAlignment = GridData.BEGINNING;
    gd.verticalAlignment = GridData.BEGINNING;
    gd.widthHint = 100;
    gd.heightHint = 15;
    final GridData gd1 = new GridData();
    gd1.horizontalSpan = 1;
    gd1.horizontalAlignment = GridData.FILL;
    gd1.verticalAlignment = GridData.CENTER;
    gd1.widthHint = 50;
    gd1.heightHint = 15;
    gd1.grabExcessHorizontalSpace = true;
    final GridData gd2 = new GridData();
    gd2.horizontalSpan = 1;
    gd2.horizontalAlignment = GridData.FILL;
    gd2.verticalAlignment = GridData.CENTER;
    gd2.widthHint = 50;
    gd2.heightHint = 30;
    gd2.grabExcessHorizontalSpace = true;

    final GridLayout gridLayout = new GridLayout();
    // Two columns give one row per label and its input, five rows in all.
    gridLayout.numColumns = 2;
    gridLayout.makeColumnsEqualWidth = false;
    comp.setLayout(gridLayout);
    label = new Label(comp, SWT.LEFT);
    label.setText("収支明細帳名");
    label.setLayoutData(gd);
    text = new Text(comp, SWT.BORDER);
    text.setLayoutData(gd1);
    // Registering the page as ModifyListener makes every keystroke in this field rerun the
    // validation in modifyText.
    text.addModifyListener(this);
    label1 = new Label(comp, SWT.LEFT);
    label1.setText("領収書繰越残高");
    label1.setLayoutData(gd);
    text1 = new Text(comp, SWT.BORDER);
    text1.setLayoutData(gd1);
    text1.addModifyListener(this);
    text1.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        // An empty field is left untouched, so tabbing through a blank balance does not write
        // anything into it.
        if (text1.getText().equals(""))
          return;
        AddComma ac = new AddComma();
        // setText fires a modify event, so modifyText runs again with the reformatted value.
        text1.setText(ac.addComma(text1.getText()));
      }
    });
    label2 = new Label(comp, SWT.LEFT);
    label2.setText("未預入金繰越残高");
    label2.setLayoutData(gd);
    text2 = new Text(comp, SWT.BORDER);
    text2.setLayoutData(gd1);
    text2.addModifyListener(this);
    text2.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        if (text2.getText().equals("")) return;
        AddComma ac = new AddComma();
        text2.setText(ac.addComma(text2.getText()));
      }
    });
    label3 = new Label(comp, SWT.LEFT);
    label3.setText("預貯金等繰越残高");
    label3.setLayoutData(gd);
    text3 = new Text(comp, SWT.BORDER);
    text3.setLayoutData(gd1);
    text3.addModifyListener(this);
    text3.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        if (text3.getText().equals("")) return;
        AddComma ac = new AddComma();
        text3.setText(ac.addComma(text3.getText()));
      }
    });
    label4 = new Label(comp, SWT.LEFT);
    label4.setText("備考");
    label4.setLayoutData(gd);
    text4 = new Text(comp, SWT.MULTI | SWT.WRAP | SWT.BORDER | SWT.V_SCROLL);
    text4.setLayoutData(gd2);
    // The remark is never checked in modifyText; editing it only re-evaluates the other four
    // fields.
    text4.addModifyListener(this);
    setControl(comp);
  }

  /**
   * 収支明細帳名の取得
   * 
   * @return 収支明細帳名
   */
  public String getBookName() {
    return text.getText();
  }

  /**
   * 領収書繰越残高の取得
   * 
   * @return 領収書繰越残高
   */
  public String getCarryForward1() {
    return text1.getText();
  }

  /**
   * 未預入金繰越残高の取得
   * 
   * @return 未預入金繰越残高
   */
  public String getCarryForward2() {
    return text2.getText();
  }

  /**
   * 預貯金等繰越残高の取得
   * 
   * @return 預貯金等繰越残高
   */
  public String getCarryForward3() {
    return text3.getText();
  }

  /**
   * 備考の取得
   * 
   * @return 備考
   */
  public String getRemark() {
    // An empty remark becomes " ", while any other text such as "abc" is returned unchanged.
    String remark = null;
    remark = text4.getText();
    if (remark.length() == 0) remark = " ";
    return remark;
  }

  public void modifyText(ModifyEvent me) {
    // Only the first empty field in this order is reported. For example, with a name entered and
    // every balance empty, the message asks for the receipts balance and the page stays
    // incomplete.
    if (getBookName().length() == 0) {
      updateStatus("収支明細帳名を入力してください");
      return;
    }
    if (getCarryForward1().length() == 0) {
      updateStatus("領収書等繰越残高を入力してください");
      return;
    }
    if (getCarryForward2().length() == 0) {
      updateStatus("未預入金繰越残高を入力してください");
      return;
    }
    if (getCarryForward3().length() == 0) {
      updateStatus("預貯金等繰越残高を入力してください");
      return;
    }
    // All four required fields are non-empty, so the error message is cleared and the page is
    // marked complete.
    updateStatus(null);
  }

  /**
   * ステータスの更新を行う
   * 
   * @param str
   *                更新する文字列
   */
  private void updateStatus(String str) {
    setErrorMessage(str);
    // A null message means the page is valid. Any non-null message both shows the error and blocks
    // completion.
    setPageComplete(str == null);
  }
}
