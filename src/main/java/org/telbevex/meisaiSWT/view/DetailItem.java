/*
 * Holds one label and value pair for the property tree; both start as empty strings.
 */
package org.telbevex.meisaiSWT.view;

public class DetailItem {
	private String text = "";
	private String value = "";

	public String getText() {
		return text;
	}
	public void setText(String value) {
		text = value;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
