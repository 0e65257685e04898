/*
 * Lets the user pick one book from a list read through GetProperty, shows that book's agent,
 * remark and last-update text as the selection changes, and opens it when OK is pressed. The four
 * parallel lists from getBooks are indexed by the widget's selection index, so row i of the list
 * matches entry i of each array. Opening closes any open shared Connector connection, connects by
 * index, checks the registration date, may set RegistDataKeeper.writable, and then refreshes the
 * views through UpdateViews.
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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.telbevex.meisaiSWT.action.sql.GetAgentList;
import org.telbevex.meisaiSWT.action.sql.SetAgentData;
import org.telbevex.meisaiSWT.rule.RegistDataKeeper;
import org.telbevex.meisaiSWT.sql.Connector;
import org.telbevex.meisaiSWT.view.UpdateViews;
import org.telbevex.meisaiSWT.xml.GetProperty;

class SelectBookOpenDialog extends TitleAreaDialog {
    
    private List list = null;
    private Label label1 = null;
    private Label agentName = null;
    private Label label2 = null;
    private Label bookRemark = null;
    private Label label3 = null;
    private Label update = null;
    /**
     * Holds the result of getBooks; only its first four elements are read, and each is cast to a
     * list in book order.
     */
    private ArrayList arrayBooks = null;
    private ArrayList arrayBookName = null; 
    private ArrayList arrayAgent = null;
    private ArrayList arrayRemark = null;
    private ArrayList arrayUpdate = null; 
    /**
     * Parent shell, used as the owner of the information box shown from buttonPressed.
     */
    private Shell s = null;
    
    public SelectBookOpenDialog(Shell shell) {
        super(shell);
    }
    
    protected Control createDialogArea(Composite parent) {
        setTitle("収支明細帳の選択");
        setMessage("下のリストから使用する収支明細帳を選択してください", IMessageProvider.NONE);
        Composite compBase = (Composite) super.createDialogArea(parent);
        Composite comp = new Composite(compBase, SWT.NONE);
        
        createComp(comp);
        s = parent.getShell();
        // The list goes in the first column and the spacer in the second, and each spans six rows,
        // so the six labels that follow stack as label/value pairs down the third column of the
        // three-column grid.
        list = new List(comp, SWT.SINGLE | SWT.BORDER);
        createList(list);
        
        Label label_space = new Label(comp, SWT.NONE);
        createSpace(label_space);
        
        label1 = new Label(comp, SWT.NONE);
        label1.setText("代理店名：");
        setLabelLayout(label1);
        
        agentName = new Label(comp, SWT.NONE);
        agentName.setText("");
        setLabelLayout(agentName);
        
        label2 = new Label(comp, SWT.NONE);
        label2.setText("備考：");
        setLabelLayout(label2);
        
        bookRemark = new Label(comp, SWT.NONE);
        bookRemark.setText("");
        setLabelLayout(bookRemark);
        
        label3 = new Label(comp, SWT.NONE);
        label3.setText("最終更新日：");
        setLabelLayout(label3);

        
        update = new Label(comp, SWT.NONE);
        update.setText("");
        setLabelLayout(update);
        
        GetProperty gp = new GetProperty();
        arrayBooks = gp.getBooks();
        // Element 0 fills the widget, and elements 1 to 3 are read at the same index on selection;
        // fewer than four elements throws here.
        arrayBookName = (ArrayList) arrayBooks.get(0);
        arrayAgent = (ArrayList) arrayBooks.get(1);
        arrayRemark = (ArrayList) arrayBooks.get(2);
        arrayUpdate = (ArrayList) arrayBooks.get(3);

        for (int i = 0 ; i < arrayBookName.size() ; i++) {
        	list.add(arrayBookName.get(i).toString());
        }

        list.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent arg0) {
			}

			public void widgetSelected(SelectionEvent arg0) {
				
				// OK starts disabled in createButtonsForButtonBar and is enabled by the first
				// selection, so buttonPressed sees OK only after a row has been chosen.
				SelectBookOpenDialog.this.getButton(IDialogConstants.OK_ID).setEnabled(true);
				
				int bookNumber = list.getSelectionIndex();
				agentName.setText(arrayAgent.get(bookNumber).toString());
				bookRemark.setText(arrayRemark.get(bookNumber).toString());
				update.setText(arrayUpdate.get(bookNumber).toString());
			}

		});       
        
        return comp;
    }
    


	private void createSpace(Label label_space) {
		label_space.setText("　　");
        
        GridData spaceGrid = new GridData();
        // Six rows matches the six labels in the third column, so the spacer fills the same height
        // as the list.
        spaceGrid.verticalSpan = 6;
        spaceGrid.verticalAlignment = GridData.FILL;
        spaceGrid.grabExcessVerticalSpace = true;
        label_space.setLayoutData(spaceGrid);
	
	}

	private void createList(List list) {
		
        GridData listGrid = new GridData();
        listGrid.verticalSpan = 6;
        listGrid.verticalAlignment = GridData.FILL;
        listGrid.grabExcessVerticalSpace = true;
        list.setLayoutData(listGrid);
	}

	

	private void setLabelLayout(Label l) {
		l.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}



	private void createComp(Composite comp) {
		comp.setLayout(new GridLayout(3, false));
        GridData compGrid = new GridData();
        compGrid.horizontalSpan = 1;
        compGrid.horizontalAlignment = GridData.FILL;
        compGrid.verticalAlignment = GridData.FILL;
        compGrid.grabExcessHorizontalSpace = true;
        compGrid.grabExcessVerticalSpace = true;
        comp.setLayoutData(compGrid);
	
	}
    
    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, IDialogConstants.OK_ID, "開く(&O)", true);
        // Stays disabled until a list row is selected.
        getButton(IDialogConstants.OK_ID).setEnabled(false);
        createButton(parent, IDialogConstants.CLOSE_ID, "中止(&Q)", false);
    }
    
    
    protected void buttonPressed(int buttonId) {
        if (buttonId == IDialogConstants.CLOSE_ID) {
            // 中止ボタンが押された処理
            setReturnCode(buttonId);
            // The base Dialog.buttonPressed handles only the OK and Cancel IDs, so the close ID
            // needs this explicit close.
            close();
        } else if (buttonId == IDialogConstants.OK_ID) {
        	// 開くボタンが押された処理
        	int bookNumber = list.getSelectionIndex();
        	

			// Connector.con is shared static state; an open connection is closed before connecting
			// to the chosen book, whose index is the same list position used for the labels.
			if (Connector.con != null) {
				Connector.closer();
			} 
			Connector.connector(bookNumber);
			
			GetAgentList gal = new GetAgentList();
        
			// An empty registration date leads to a check of the selected book's agent text
			// against RegistDataKeeper.array; any other value sets writable directly.
			String rDate = gal.RegistDateSeeker();
			if("".equals(rDate)) {
             	RegistDataKeeper.seeker();
             	// If the agent is not in the array, writable keeps its previous value and no
             	// message appears.
             	if(RegistDataKeeper.array.contains(arrayAgent.get(bookNumber).toString())) {
               	// 登録日が未設定で、代理店名が登録リストに含まれている場合
					SetAgentData sad = new SetAgentData();
//				   回数制限の解除フラグをセット(新規登録・更新可能)
                	try {
                		// A failure here is only printed; writable is still set and the success
                		// message is still shown.
                		sad.setRegistDate();
                	} catch (Exception e) {
					System.out.println(e.getMessage());
					e.printStackTrace();                		
                	}
                	RegistDataKeeper.writable = true;
                	MessageBox msgBox = new MessageBox(s, SWT.OK | SWT.ICON_INFORMATION);
                	msgBox.setText("情報");
                	StringBuffer sb = new StringBuffer("代理店：");
                	sb.append(arrayAgent.get(bookNumber).toString());
                	sb.append("\n");
                	sb.append("を登録しました。ありがとうございます。\n");
                	sb.append("データ件数の制限を解除しました。");
                	msgBox.setMessage(sb.toString());
                	msgBox.open();
             	}
             } else {
               	RegistDataKeeper.writable = true;
            }
        
        	// Views are refreshed after the connection changes, whichever registration branch ran.
        	UpdateViews uv = new UpdateViews();
        	uv.updateViewItems();        
        	
		}
        // For OK the base class records the OK code and closes the dialog; for the close ID it
        // does nothing further.
        super.buttonPressed(buttonId);
    }
}
