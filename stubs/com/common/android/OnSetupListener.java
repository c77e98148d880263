/* Stand-in for the studio library's billing setup callback. */
package com.common.android;

public interface OnSetupListener {
	void onIabSetupFinished(IapResult result);
}
