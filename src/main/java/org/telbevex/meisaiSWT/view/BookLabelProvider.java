/*
 * Supplies the text and background colour for each cell of the ledger TableViewer built in
 * DataView. Each element is cast to BookItem, and the column index picks one of its getters in the
 * same order as DataView's twenty headers. Row stripes come from the static flag
 * ColorProvider.coloring, which flips whenever column 0 is asked for. The stripes therefore depend
 * on the table asking for column 0 first, and once per row.
 */
package org.telbevex.meisaiSWT.view;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.telbevex.meisaiSWT.adapter.ColorProvider;

/**
 * 目的　：DataView.javaで使用されるラベルプロバイダの実装クラス
 */
public class BookLabelProvider extends LabelProvider implements ITableLabelProvider,
																ITableColorProvider {
	
	/**
	 * Holds the element from the most recent getColumnText call; each call overwrites it.
	 */
	private BookItem item;

	/**
	 * 目的　：各カラムにイメージを割り当てる
	 * 引数　：element - 出力表示するオブジェクト
	 * 　　　：columnIndex - element中のどのインデックスを表示するか
	 * 返り値：null - イメージは表示しない
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	/**
	 * 目的　：各カラムに値を割り当てる
	 * 引数　：element - 出力表示するオブジェクト
	 * 　　　：columnIndex - element中のどのインデックスを表示するか
	 * 返り値：result - element中の内容
	 */
	public String getColumnText(Object element, int columnIndex) {

		// element must be a BookItem, otherwise the cast throws ClassCastException.
		item = (BookItem)element;
		String result = "";

		switch(columnIndex) {
			case 0 : result = item.getDate1();
					  break;
			case 1 : result = item.getNumber();
					  break;
			case 2 : result = item.getName1();
					  break;
			case 3 : result = item.getKind();
					  break;
			case 4 : result = item.getStart();
					  break;
			case 5 : result = item.getAdjust();
					  break;
			case 6 : result = item.getIncome();
					  break;
			case 7 : result = item.getExpense();
					  break;
			case 8 : result = item.getBalance1();
					  break;
			case 9 : result = item.getNotDepo();
					  break;
			case 10 : result = item.getDeposit();
					  break;
			case 11 : result = item.getRefund();
					  break;
			case 12 : result = item.getBalance2();
					  break;
			case 13 : result = item.getDate2();
					  break;
			case 14 : result = item.getName2();
					  break;
			case 15 : result = item.getWay();
					  break;
			case 16 : result = item.getFrequence();
					  break;
			// The two flag columns show a circle mark for true and a dash for false instead of the
			// boolean value.
			case 17 : if(item.getTransfer()) result = "○";
						else result = "―";
					  break;
			case 18 : if(item.getInstant()) result = "○";
						else result = "―";
					  break;
			case 19 : result = item.getRemark();
					  break;
			// Any index outside 0 to 19 returns an empty string.
			default : break;
		}
		return result;
	}

	/**
	 * 目的　：各カラムの前景色を返す
	 * 引数　：element - カラムの項目
	 * 　　　：columnIndex - カラムのindex
	 * 返り値：null - 前景色を返さない
	 */
	public Color getForeground(Object element, int columnIndex) {
		return null;
	}

	/**
	 * 目的　：各カラムの背景色を返す
	 * 引数　：element - カラムの項目
	 * 　　　：columnIndex - カラムのindex
	 * 返り値：null - 通常色
	 * 　　　　Color - 設定された色を返す
	 */
	public Color getBackground(Object element, int columnIndex) {

		//表示切替用色設定　オブジェクト取得
		ColorProvider cp = new ColorProvider();
		//ColorRegistryオブジェクト取得
		ColorRegistry cr = cp.getColorRegistry();

		//先頭カラムごとに色の有無を交互に切替える
		if(columnIndex == 0) {
			// Example: if coloring is false when row 1 asks for column 0, it becomes true and
			// every cell of row 1 is pink. Row 2 flips it back to false, so its cells get null,
			// the default colour.
			if(ColorProvider.coloring) {
				ColorProvider.coloring = false;
			}else {
				ColorProvider.coloring = true;
			}
		}

		//背景色を返す
		if(ColorProvider.coloring) return cr.get("pink");
		else return null;
	}
}
