/* Stand-in for the studio's analytics server: plain, no network, logs the events of a session. */
package com.common.android.analytics;

import android.content.Context;
import android.util.Log;

public class Analytics {
	private static Analytics instance;
	private int platform;
	private boolean inSession;

	public static Analytics getInstance(Context context) {
		if (instance == null)
			instance = new Analytics();
		return instance;
	}

	/** Starts a session for the platform code. */
	public void setup(int platform) {
		this.platform = platform;
		inSession = true;
	}

	public void doAnalytics(String event, String value) {
		if (inSession)
			Log.i("Analytics", platform + " event " + event + ": " + value);
	}

	public void endSession() {
		inSession = false;
	}

	public void distory() {
		instance = null;
	}
}
