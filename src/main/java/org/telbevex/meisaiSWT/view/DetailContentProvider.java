/*
 * Feeds the property tree in DetailView. The input array itself supplies the top rows. The two
 * DetailItem groups "ユーザー情報" and "ブック情報" get their children from GetAgentList and GetBookList.
 * hasChildren tests the same two texts as getChildren, so both must change together.
 */
package org.telbevex.meisaiSWT.view;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.telbevex.meisaiSWT.action.sql.GetAgentList;
import org.telbevex.meisaiSWT.action.sql.GetBookList;

public class DetailContentProvider implements ITreeContentProvider {

	public Object[] getChildren(Object parentElement) {
		//引数＝そのグループに属している項目内容

		DetailItem item = (DetailItem)parentElement;

		/* ユーザー情報用リスト作成 */
		GetAgentList gal = new GetAgentList();
		if(item.getText().equals("ユーザー情報")) return gal.getAgentList();

		/* ブック情報用リスト作成 */
		GetBookList gbl = new GetBookList();
		if(item.getText().equals("ブック情報")) return gbl.getBookList();

		// Any other item has no children.
		return null;
	}

	public Object getParent(Object element) {
		//引数＝objectの項目内容
		return null;
	}

	public boolean hasChildren(Object element) {
		//引数＝グループ（要素）の内容
		DetailItem item = (DetailItem)element;

		if(item.getText().equals("ユーザー情報")) return true;
		if(item.getText().equals("ブック情報")) return true;

		return false;
	}

	public Object[] getElements(Object inputElement) {

		// The input must be an Object array, as UpdateViews sets it; anything else throws
		// ClassCastException.
		return (Object[])inputElement;
	}

	public void dispose() {
		// なにもしない

	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// なにもしない

	}

}
