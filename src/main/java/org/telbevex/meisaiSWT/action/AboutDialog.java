package org.telbevex.meisaiSWT.action;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.telbevex.meisaiSWT.adapter.ColorProvider;
import org.telbevex.meisaiSWT.adapter.ImageProvider;

/**
 * プログラムに関する情報を表示するダイアログです。
 */
class AboutDialog extends Dialog implements MouseListener, MouseMoveListener {

	private Label imageLabel;
	private Label titleLabel;
	private Label versionLabel;
	private Label copyRightLabel;
	private StyledText mailLabel;
	private Label include;
	private Label eclipse;
	private StyledText eUrl;
	private Label apache;
	private StyledText aUrl;
	private Label jasper;
	private StyledText jUrl;

	private ColorProvider cp;
	private ColorRegistry cr;
	private ImageProvider ip;
	private ImageRegistry ir;
    private Display display;

	/**
	 * Holds the ranges from every link widget. Each range's start and length are offsets within
	 * the text of the widget it was made for.
	 */
	private Vector ranges = new Vector();
	private Cursor handCursor;
	private Cursor arrowCursor;


	/**
	 * コンストラクタです。
	 * 
	 * @param shell
	 */
	public AboutDialog(Shell shell) {
		super(shell);
		// The display is kept so the hand and arrow cursors can be taken from it later.
		display = shell.getDisplay();
	}


	/**
	 * Dialogに表示する項目とレイアウトを設定します。
	 * 
	 * @param parent
	 * @return 作成したComposite
	 */
	protected Control createDialogArea(Composite parent) {
		// The registries must be loaded before createComp and createExplanations, which read
		// colours from cr.
		cp = new ColorProvider();
		cr = cp.getColorRegistry();
		ip = new ImageProvider();
		ir = ip.getImageRegistry();
		
		Composite compBase = (Composite) super.createDialogArea(parent);
	    // Two columns: the image label on the left and the text composite on the right.
	    compBase.setLayout(new GridLayout(2,false));

		imageLabel = new Label(compBase,SWT.BORDER);
		imageLabel.setImage(ir.get("gns210"));

		// The display's shared system cursors are used, so nothing has to be disposed.
		handCursor = display.getSystemCursor(SWT.CURSOR_HAND);
		arrowCursor = display.getSystemCursor(SWT.CURSOR_ARROW);

		//上記のComposite、Label以外の項目
        Composite comp = new Composite(compBase,SWT.NONE);
        // createComp runs first so the two-column layout and white background are set before the
        // labels are added.
        createComp(comp);
        createExplanations(comp);

		return compBase;
	}
	
	/**
	 * OKボタンのみを作成します。
	 */
	 protected void createButtonsForButtonBar(Composite parent) { 
		 // The OK button is the only button and the default, so pressing Enter closes the dialog.
		 createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	 }

	
	/**
	 * Dialog内ボタン押下時の処理を設定する。
	 */

	protected void buttonPressed(int buttonId) {
		// For OK_ID the base class runs okPressed, which sets the return code and closes the
		// dialog.
		super.buttonPressed(buttonId);
	}
	
	private void createExplanations(Composite comp){
		
	    // Each control gets its own GridData instance, since SWT layout data must not be shared. A
	    // span of 2 puts a control alone on a row of the two-column grid.
	    GridData gd = new GridData();
        gd.horizontalSpan = 2;
	    gd.widthHint = 300;
	    gd.heightHint = 30;
		
	    GridData gd1 = new GridData();
	    gd1.horizontalSpan = 2;
	    gd1.widthHint = 300;
	    gd1.heightHint = 30;
		
        GridData gd2 = new GridData();
        gd2.horizontalSpan = 2;
        gd2.widthHint = 300;
        gd2.heightHint = 25;
        
        GridData gd3 = new GridData();
        gd3.horizontalSpan = 2;
        gd3.widthHint = 300; 
        
        GridData gd4 = new GridData();
        gd4.heightHint = 30; 
		
		titleLabel = new Label(comp,SWT.NONE);
		titleLabel.setText("Un Piano Magnifico　～ 収支明細帳 for サンプル保険 ～");
		titleLabel.setBackground(cr.get("white"));
		titleLabel.setLayoutData(gd);
			
		versionLabel = new Label(comp,SWT.NONE);
		versionLabel.setText("バージョン：1.0.0");
		versionLabel.setBackground(cr.get("white"));
		versionLabel.setLayoutData(gd1);

        copyRightLabel = new Label(comp,SWT.NONE);
        copyRightLabel.setText("(c) Copyright Example Works and the members 2003-2008.\nAll rights reserved.");
        copyRightLabel.setBackground(cr.get("white"));
        copyRightLabel.setLayoutData(gd2);        
		
	    mailLabel = new StyledText(comp,SWT.NONE);
	    mailLabel.setText("contact@mail.example");
	    mailLabel.setBackground(cr.get("white"));
	    createMailLink(mailLabel);
	    mailLabel.setLayoutData(gd4);
	    mailLabel.addMouseListener(this);
	    mailLabel.addMouseMoveListener(this);
	    
	    include = new Label(comp,SWT.NONE);
	    include.setText("This product includes software developed by the");
	    include.setBackground(cr.get("white"));
	    include.setLayoutData(gd3);
	    
		    // The name labels have no layout data, so each takes one cell, and its link widget
		    // fills the cell beside it on the same row.
		    eclipse = new Label(comp,SWT.NONE);
		    eclipse.setText("Eclipse Fundation");
		    eclipse.setBackground(cr.get("white"));
		    
	        eUrl = new StyledText(comp,SWT.NONE);
	        eUrl.setText("http://www.eclipse.org");
	        eUrl.setBackground(cr.get("white"));
	        createHyperLink(eUrl);
	        eUrl.addMouseListener(this);
	        eUrl.addMouseMoveListener(this);
		    
		    
			    apache = new Label(comp,SWT.NONE);
			    apache.setText("Apache Software Fundation");
			    apache.setBackground(cr.get("white"));
		    
		        aUrl = new StyledText(comp,SWT.NONE);
		        aUrl.setText("http://www.apache.org");
		        aUrl.setBackground(cr.get("white"));
		        createHyperLink(aUrl);
		        aUrl.addMouseListener(this);
		        aUrl.addMouseMoveListener(this);
				    
			    
				    jasper = new Label(comp,SWT.NONE);
				    jasper.setText("JasperSoft Corporation");
				    jasper.setBackground(cr.get("white"));
			    
			        jUrl = new StyledText(comp,SWT.NONE);
			        jUrl.setText("http://www.jaspersoft.com");	
			        jUrl.setBackground(cr.get("white"));
			        createHyperLink(jUrl);	
			        jUrl.addMouseListener(this);
				    jUrl.addMouseMoveListener(this);

	}

	private void createComp(Composite comp) {
		comp.setLayout(new GridLayout(2, false));

		GridData compGrid = new GridData();
		compGrid.horizontalAlignment = GridData.FILL;
		compGrid.verticalAlignment = GridData.FILL;
		compGrid.grabExcessHorizontalSpace = true;
		compGrid.grabExcessVerticalSpace = true;
		// The negative indent pulls the composite 5 pixels to the left.
		compGrid.horizontalIndent = -5;
		comp.setLayoutData(compGrid);
		comp.setBackground(cr.get("white"));

	}
	
	private void createMailLink(StyledText sText){
		
		String content = sText.getText();		
		String line = sText.getText();
		// content and line hold the same text, so the index is 0 and the range covers the whole
		// widget, e.g. start 0 and length 20 for a 20-character address.
		int index = content.indexOf(line);
		HyperLinkRange range = new HyperLinkRange(this);
		range.start = index;
		range.length = line.length();
		range.fontStyle = SWT.BOLD;
		range.foreground = cr.get("blue");
		range.keyword = line;
		ranges.add(range);
		sText.setStyleRange(range);		

	}
	
	private void createHyperLink(StyledText sText) {
		String content = sText.getText();		
		Pattern pattern = Pattern.compile("http://[a-zA-Z\\./0-9%]*");
		Matcher matcher = pattern.matcher(content);		
		while(matcher.find()){
			String line = matcher.group();
			// indexOf finds the first occurrence, so a repeated identical URL would get the first
			// one's start.
			int index = content.indexOf(line);
			HyperLinkRange range = new HyperLinkRange(this);
			range.start = index;
			range.length = line.length();
			range.fontStyle = SWT.BOLD;
			range.foreground = cr.get("blue");
			range.keyword = line;
			ranges.add(range);
			sText.setStyleRange(range);
		}
	}
	
	static class HyperLinkRange extends StyleRange {
		
		HyperLinkRange(AboutDialog dialog) {
			this.dialog = dialog;
		}
		String keyword;
		final AboutDialog dialog;
	}
	
	/**
	 * Returns the stored range containing the character offset under the point. The end is
	 * inclusive: a range at 0 with length 22 matches offsets 0 to 22.
	 */
	private HyperLinkRange getHyperLinkRange(int x, int y, StyledText sText) {
		Point p = new Point(x, y);
		try {
			// getOffsetAtLocation throws IllegalArgumentException when no character lies under the
			// point; that case returns null.
			int offset = sText.getOffsetAtLocation(p);
			for (int i = 0; i < ranges.size(); i++) {
				HyperLinkRange r = (HyperLinkRange) ranges.get(i);
				int offset1 = r.start;
				int offset2 = offset1 + r.length;
			if (offset >= offset1 && offset <= offset2) {
				return r;
			}
		}
		} catch (IllegalArgumentException e) {
			return null;
		}
		return null;
	}

 	/**
 	 * Left empty; only mouseDown acts on clicks.
 	 */
 	public void mouseDoubleClick(MouseEvent e) {}

 	public void mouseDown(MouseEvent e) {
 		int x = e.x;
 		int y = e.y;
 		StyledText sText = (StyledText)e.widget;
 		HyperLinkRange range = getHyperLinkRange(x, y, sText);
		if (range != null) {
			if ((sText.getText(0,6)).equals("http://")) {
				Program.launch(sText.getText());
			} else {
		    	Program.launch(new StringBuffer("mailto:").append(sText.getText()).toString());
		    }
		}
	}


 	public void mouseUp(MouseEvent e) {}


 	/**
 	 * The cursor is set on every move, so it reverts to the arrow as soon as the pointer leaves
 	 * the link text.
 	 */
 	public void mouseMove(MouseEvent e) {
		int x = e.x;
		int y = e.y;
		StyledText sText = (StyledText)e.widget;
		HyperLinkRange range = getHyperLinkRange(x, y, sText);
		if (range != null) {
			sText.setCursor(handCursor);
		} else {
			sText.setCursor(arrowCursor);
		}
	}

}
