/*
 * Collects a carry-over date, a new book name and a remark, and passes them to Transferer when OK
 * is pressed. The dialog listens to its own date and name fields through modifyText, which keeps
 * OK disabled until both hold acceptable input; the "<" button fills the date field with the text
 * from GetToday.
 */
package org.telbevex.meisaiSWT.action;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.telbevex.meisaiSWT.adapter.GetToday;
import org.telbevex.meisaiSWT.rule.Validator;
import org.telbevex.meisaiSWT.sql.Transferer;

class TransferDialog extends TitleAreaDialog implements ModifyListener {
    
	private Label label1 = null;
	private Label label2 = null;
	private Label label3 = null;

	/**
	 * Package-visible, and read by the mouse listener and by modifyText.
	 */
	Text text1 = null;
	private Text text2 = null;
	private Text text3 = null;
	private Button button1;
 	
	public TransferDialog(Shell shell) {
        super(shell);
    }
    
    protected Control createDialogArea(Composite parent) {
        setTitle("繰越設定");
        setMessage("接続中の収支明細帳を繰り越します\n新しい収支明細帳の繰越日・名前・備考を設定してください", IMessageProvider.NONE);
        Composite compBase = (Composite) super.createDialogArea(parent);
        Composite comp = new Composite(compBase, SWT.NONE);

        createComp(comp);

        label1 = new Label(comp, SWT.NONE);
        label1.setText("繰越日");
        text1 = new Text(comp, SWT.BORDER | SWT.CENTER);
        // Every change re-runs modifyText, including the change made by the "<" button, because
        // SWT's setText raises a modify event.
        text1.addModifyListener(this);
        
        button1 = new Button(comp, SWT.NONE);
		button1.setText("<");
		// A mouseDown listener triggers the fill, so the date is filled as the mouse button goes
		// down rather than on a selection event.
		button1.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				GetToday gt = new GetToday();
				text1.setText(gt.getToday());
			}
		});

				
		label2 = new Label(comp, SWT.NONE);
		label2.setText("収支明細帳名：");
		
		GridData gd = new GridData();
		// The name field spans the remaining two columns, so this row lines up with the date field
		// and button in the row above.
		gd.horizontalSpan = 2;
		gd.horizontalAlignment = GridData.FILL;
		
		text2 = new Text(comp, SWT.BORDER);
		text2.setLayoutData(gd);
		text2.addModifyListener(this);
		
		label3 = new Label(comp, SWT.NONE);
		label3.setText("備考：");
		setLabelLayout(label3);
		
		text3 = new Text(comp, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		setTextLayout(text3);

        return comp;
    }
    
    // ボタンのラベルとIDを指定してボタンを作成して、ボタンバーに追加する。
    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, IDialogConstants.OK_ID, "繰り越す(&T)", true);
        getButton(IDialogConstants.OK_ID).setEnabled(false);
        createButton(parent, IDialogConstants.CLOSE_ID, "中止(&Q)", false);
    }
    
    
    protected void buttonPressed(int buttonId) {
        
    	if (buttonId == IDialogConstants.CLOSE_ID) {
            // 中止ボタンが押された処理
            setReturnCode(buttonId);
            close();
            
        } else if(buttonId == IDialogConstants.OK_ID) {
        	// 繰り越すボタンが押された処理
        	String[] values = new String[3]; // 繰越日、名前、備考の順に渡す
        	values[0] = text1.getText();
        	values[1] = text2.getText();
        	// One space is appended to the remark, so an empty remark is passed as a single space.
        	values[2] = new StringBuffer(text3.getText()).append(" ").toString();
        	
        	// Values go to Transferer in the order date, name, remark; for OK the base class then
        	// closes the dialog.
        	Transferer t = new Transferer();
        	t.transferer(values);
        	
        }
        
        super.buttonPressed(buttonId);
    }
    

	private void setLabelLayout(Label label) {
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.verticalAlignment = GridData.BEGINNING;
		label.setLayoutData(gd);
	
	}

	private void setTextLayout(Text text) {
		GridData gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = false;
		gd.horizontalAlignment = GridData.FILL;
		gd.verticalAlignment = GridData.CENTER;
		// A 30-pixel height hint fixes the remark box size, and it takes no extra vertical space.
		gd.heightHint = 30;
		gd.horizontalSpan = 2;
		text.setLayoutData(gd);
	
	}

	private void createComp(Composite comp) {
		// Three columns: label, field, and the "<" button on the date row.
		comp.setLayout(new GridLayout(3, false));
        GridData compGrid = new GridData();
        compGrid.horizontalSpan = 1;
        compGrid.horizontalAlignment = GridData.FILL;
        compGrid.verticalAlignment = GridData.FILL;
        compGrid.grabExcessHorizontalSpace = true;
        compGrid.grabExcessVerticalSpace = true;
        comp.setLayoutData(compGrid);
	
	}
	
	public void modifyText(ModifyEvent e) {
		String dateText = text1.getText();
		// date_Check returns null for an acceptable date, and any returned message counts as
		// invalid.
		String msg = Validator.date_Check("", dateText);
		
		// OK is enabled only when the date is 6 to 10 characters long, passes date_Check, and the
		// name is not empty; for example, a five-character date or an empty name keeps it
		// disabled, and the remark is not checked.
		if(dateText.length() < 6 || 
		   dateText.length() > 10 || 
		   msg != null ||
		   text2.getText().length() == 0) {
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		}
		else {
			getButton(IDialogConstants.OK_ID).setEnabled(true);
		}
	}

	
}
