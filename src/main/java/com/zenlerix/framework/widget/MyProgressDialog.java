package com.zenlerix.framework.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

public class MyProgressDialog {

	/**
	 * An indeterminate progress dialog with the message, for onCreateDialog to return.
	 */
	public static Dialog showProgressDialog(Activity activity, String message) {
		// Only built and returned, not shown; showing is left to the caller.
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		return dialog;
	}
}
