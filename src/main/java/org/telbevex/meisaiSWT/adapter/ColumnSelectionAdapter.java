/*
 * Handles a click on a table column header by installing a fresh Sorter on the DataView's viewer
 * for that column's index. The sort direction is the opposite of the previous sorter's.
 */
package org.telbevex.meisaiSWT.adapter;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.telbevex.meisaiSWT.view.DataView;

/**
 * カラムイベントのアダプターです。
 * 
 */
public class ColumnSelectionAdapter extends SelectionAdapter {

    DataView dv = null;

    /**
     * The viewer argument is not stored; sorting goes through dv.viewer instead.
     */
    public ColumnSelectionAdapter(TableViewer viewer) {
    }

    /** クリックされたカラムでソートする */
    public void widgetSelected(SelectionEvent e) {
        dv = new DataView();
        TableColumn column = (TableColumn) e.widget;
        Table table = column.getParent();
        int columnIndex = table.indexOf(column);

        Sorter sorter = new Sorter();

        // Requires the viewer to already hold a Sorter. A null sorter makes getSortType throw, and
        // another ViewerSorter type fails the cast.
        Sorter oldSorter = (Sorter)dv.viewer.getSorter();

        // 前の状態のソート種別を反転する
        if (oldSorter.getSortType() == Sorter.SORT_TYPE_DOWN) {
            // The direction flips on every click, even when a different column was clicked. DOWN
            // becomes UP, and any other state becomes DOWN.
            sorter.setSortType(Sorter.SORT_TYPE_UP);
        } else {
            sorter.setSortType(Sorter.SORT_TYPE_DOWN);
        }
        sorter.setColumnIndex(columnIndex);
        dv.viewer.setSorter(sorter);
    }
}
