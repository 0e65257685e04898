/*
 * Checks text typed into a JFace input dialog and rejects it only when it contains three or more
 * colons, returning null to accept or an error message to reject.
 */
package org.telbevex.meisaiSWT.rule;

import org.eclipse.jface.dialogs.IInputValidator;

public class ReceiptInputValidator implements IInputValidator {

	public ReceiptInputValidator() {
	}

	public String isValid(String str) {

		if( str.length() == 0 ) {
			// 空文字 → OK
			return null;
		}
		else {
			// 3つ目の「:」があるかチェック
			int first = 0;
			int second = 0;
			int third = 0;
			
			first = str.indexOf(":");
			if( first >= 0 ) {
				second = str.indexOf(":", first+1);
				if( second >= 0 ) {
					// Each search starts just after the previous colon, so "a:b:c" passes and
					// "a:b:c:d" is rejected.
					third = str.indexOf(":", second+1);
					if( third >= 0 ) {
						return "3つ目以降の「:」は無効です";
					}
					else {
						return null;
					}
				}
				else {
					return null;
				}
			}
			else {
				return null;
			}
		}
	}
}
