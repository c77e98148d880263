/*
 * Stand-in for the studio's news server (news pop-ups about its other games): plain, no network,
 * so there is never news to show; it keeps whether showing is broken off.
 */
package com.common.android.newsblast;

import android.content.Context;
import android.util.Log;

public class NewsBlast {
	private final int platform;
	private boolean brokenOff;
	private boolean shown;

	public NewsBlast(Context context, int platform) {
		this.platform = platform;
	}

	public void registerListener(NewsBlastListener l) {
	}

	/** Shows the news once per launch unless broken off. */
	public void doNewsBalst() {
		if (!shown)
			doNewsBlast_always();
	}

	/** Shows the news each time unless broken off. */
	public void doNewsBlast_always() {
		if (brokenOff)
			return;
		shown = true;
		Log.i("NewsBlast", "no news for platform " + platform);
	}

	public void continueNews() {
		brokenOff = false;
	}

	/** Stops news while the app is hidden, until continueNews. */
	public void breakOff() {
		brokenOff = true;
	}
}
