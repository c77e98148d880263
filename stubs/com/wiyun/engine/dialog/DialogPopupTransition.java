/* Stand-in for WiEngine's pop-up dialog transition. */
package com.wiyun.engine.dialog;

public class DialogPopupTransition extends DialogTransition {
	public static DialogPopupTransition make() {
		return new DialogPopupTransition();
	}
}
