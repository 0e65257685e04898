/*
 * Builds a property tree and a calendar inside the SashForm passed in by the caller.
 * createTableTree wires a TableTreeViewer to DetailContentProvider and DetailLabelProvider, then
 * calls setColumn. UpdateViews also calls setColumn to reset the tree before refilling it. The
 * viewer, tree and table are public static fields that UpdateViews reads.
 */
package org.telbevex.meisaiSWT.view;

import org.eclipse.jface.viewers.TableTreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.TableTree;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.vafada.swtcalendar.SWTCalendar;

/**
 * 目的　：ツリーテーブルを含むビュー
 */
public class DetailView {

	private static SWTCalendar calendar = null;

	//ツリーテーブルコントロール用宣言
	public static TableTreeViewer viewer = null;
	public static TableTree tabletree = null;
	public static Table table = null;

    public static void createTableTree(SashForm right) {

		//ツリーテーブルのレイアウトデータ
		GridData gd = new GridData();
		//縦横いっぱいに配置する
		gd.horizontalAlignment = GridData.FILL;
		gd.verticalAlignment = GridData.FILL;
		//幅(ピクセル)
		gd.widthHint = 80;
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;

  		tabletree = new TableTree(right, SWT.BORDER);
		table = tabletree.getTable();

		table.setHeaderVisible(true);
		table.setLinesVisible(true);
  		tabletree.setLayoutData(gd);

  		viewer = new TableTreeViewer(tabletree);
  		viewer.setContentProvider(new DetailContentProvider());
  		viewer.setLabelProvider(new DetailLabelProvider());

		//カラム生成・作成
		setColumn();
	}


	/**
	 * 目的　：プロパティ一覧用テーブルコントロールカラム作成
	 * 引数　：無し
	 * 返り値：無し
	 */
	public static void setColumn() {

		// Disposing every existing column leaves the count at zero, so the check below always
		// rebuilds both columns.
		if(table.getColumnCount() > 0) {
			//カラムの一覧を取得
			TableColumn[] columnList = table.getColumns();
			//カラムを全て削除
			for(int k = 0; k < columnList.length; k++) {
	        	columnList[k].dispose();
	      	}
		}

		// Removes old tree rows so a refresh does not add to them.
		if(tabletree.getItemCount() > 0) {
			//ツリーを全て削除
			tabletree.removeAll();
		}

		//カラムの見出し文字列配列宣言・初期化
		String[] header = {"プロパティ", "値"};

		//カラム数チェック
		if(table.getColumnCount() < 2) {
			for(int i = 0; i < 2; i++) {
				//カラム設定
				TableColumn column = new TableColumn(table, SWT.NONE);
				//カラム見出し設定
				column.setText(header[i]);
				// A starting width of 70 pixels; UpdateViews later packs the columns to fit their
				// contents.
				column.setWidth(70);
			}
		}
	}


	public static void createCalendar(SashForm right) {

		//GridDataオブジェクトを生成
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.CENTER;

		//SWTCalendarオブジェクト作成
        calendar = new SWTCalendar(right, SWTCalendar.RED_WEEKEND);
        // The calendar shares the SashForm with the tree and is centred horizontally.
        calendar.setLayoutData(gd);
	}
}
