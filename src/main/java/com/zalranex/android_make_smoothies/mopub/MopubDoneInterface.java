/*
 * Callback run in place of popping the scene when the ad loading layer exits.
 */
package com.zalranex.android_make_smoothies.mopub;

public interface MopubDoneInterface {
	public void mopubDone();
}
