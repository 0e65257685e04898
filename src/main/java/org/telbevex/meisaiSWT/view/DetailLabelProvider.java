/*
 * Gives table cell text for DetailItem rows: column 0 shows the item's text and column 1 its
 * value. No column has an image.
 */
package org.telbevex.meisaiSWT.view;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * 目的　：DetailView.javaで使用されるラベルプロバイダの実装クラス
 */
public class DetailLabelProvider extends LabelProvider implements ITableLabelProvider {

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	/**
	 * 目的　：カラム0にプロパティ名、カラム1に値を割り当てる
	 * 引数　：element - DetailItem
	 * 　　　：columnIndex - カラムのindex
	 * 返り値：表示する文字列(nullは"")
	 */
	public String getColumnText(Object element, int columnIndex) {
		// Every element must be a DetailItem, or this cast throws ClassCastException.
		DetailItem item = (DetailItem)element;
		String result = null;
		if(columnIndex == 0) result = item.getText();
		else if(columnIndex == 1) result = item.getValue();
		// Any other column index, or a null text or value, is shown as an empty string.
		if(result == null) result = "";
		return result;
	}
}
