/*
 * Refreshes or clears the widgets that depend on the open ledger. Each public method first calls
 * getViews, which copies the viewer, table and combos of DetailView, EditView and DataView into
 * fields, so those views must already be built. updateViewItems rebuilds the property tree with
 * two group rows, expands and packs it, and fills the four combos from SetInputAssist.
 * clearViewItems resets the tree columns, empties the combos and rebuilds the ledger columns.
 */
package org.telbevex.meisaiSWT.view;

import java.util.ArrayList;

import org.eclipse.jface.viewers.TableTreeViewer;
import org.eclipse.swt.custom.TableTree;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.telbevex.meisaiSWT.action.sql.SetInputAssist;

public class UpdateViews {

	private TableTreeViewer dvViewer = null;
	private TableTree tabletree = null;
	private Table table = null;
	private Combo c1 = null;
	private Combo c2 = null;
	private Combo c3 = null;
	private Combo c4 = null;

	private DetailView dv = null;
	private EditView ev = null;
	private DataView dt = null;

	public void updateViewItems() {

		//各ビューのオブジェクト・コントロールインスタンス取得
		getViews();

		//可視性・カラム設定
		dv.tabletree.setVisible(false);
		// setColumn disposes the old columns and rows before the new input is set; the tree stays
		// hidden until the combos are filled.
		dv.setColumn();
		//ビューコンテントセット
		setDetailItem();
		setComboItems();
		//可視化
		dv.tabletree.setVisible(true);
	}


	public void clearViewItems() {

		//各ビューのオブジェクト・コントロールインスタンス取得
		getViews();

		//カラム設定
		dv.setColumn();
		//コンボの項目全削除
		c1.removeAll();
		c2.removeAll();
		c3.removeAll();
		c4.removeAll();
		//カラム設定
		dt.setColumn();
	}


	private void setDetailItem() {

		DetailItem item;

		ArrayList<DetailItem> input = new ArrayList<DetailItem>();

		// The two group texts must match exactly what DetailContentProvider tests to fetch their
		// children.
		for(int i = 0; i < 2; i++) {
			item = new DetailItem();
			switch(i) {
			case 0: item.setText("ユーザー情報");
					break;
			case 1: item.setText("ブック情報");
					break;
			}
			input.add(item);
		}

		// DetailContentProvider returns this array as the top rows.
		dvViewer.setInput(input.toArray());

		//ノード展開
		expander();
		//カラムをピッタリに設定
		columnsPacker();
	}


	private void expander() {

		// Expanding every node makes the viewer ask for the children of both groups, so their
		// lists are fetched at this point.
		dvViewer.expandAll();
	}


	private void columnsPacker() {

		//カラムオブジェクトをまとめるリスト作成
		TableColumn[] columnList = table.getColumns();

		//カラムのサイズを見出しに合わせる
		//カラムの数だけpack()を実行する
		for(int i = 0; i < columnList.length; i++) {
			columnList[i].pack();
		}
	}


	private void setComboItems() {

		//SetInputAssistクラスオブジェクト生成
		SetInputAssist assist = new SetInputAssist();

		//EditView combo 入力内容取り込み
		ArrayList array = assist.setInputAssist("KEIYAKU");
		// Each combo is emptied before adding, so repeated updates do not duplicate entries.
		if(c1.getItemCount() > 0) c1.removeAll();
		for(int i = 0; i < array.toArray().length; i++) c1.add(array.get(i).toString());
		array.clear();
		//EditView combo2 入力内容取り込み
		array = assist.setInputAssist("SHURUI");
		if(c2.getItemCount() > 0) c2.removeAll();
		for(int i = 0; i < array.toArray().length; i++) c2.add(array.get(i).toString());
		array.clear();
		//DataView コンボ入力内容取り込み
		array = assist.setInputAssist("HIDUKE");
		if(c3.getItemCount() > 0) c3.removeAll();
		for(int i = 0; i < array.toArray().length; i++) c3.add(array.get(i).toString());
		if(c4.getItemCount() > 0) c4.removeAll();
		for(int i = 0; i < array.toArray().length; i++) c4.add(array.get(i).toString());
	}


	/**
	 * The widgets are read through new instances of each view; getViews must run before any other
	 * method uses these fields.
	 */
	private void getViews() {
		ev = new EditView();
		dt = new DataView();
		dv = new DetailView();

		dvViewer = dv.viewer;
		table = dv.table;

		c1 = ev.combo;
		c2 = ev.combo2;
		c3 = dt.combo1;
		c4 = dt.combo2;
	}
}
