/* Stand-in for a Google Analytics tracker: plain, no network; keeps the sent hits. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	/** The hits sent, in order. */
	public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	/**
	 * These setters are empty here, while the real tracker applies each setting.
	 */
	public void enableExceptionReporting(boolean b) {
	}

	public void enableAdvertisingIdCollection(boolean b) {
	}

	public void enableAutoActivityTracking(boolean b) {
	}

	public void setSessionTimeout(long seconds) {
	}

	/** The screen name sent with the next hits ("&cd"). */
	public void setScreenName(String name) {
		screenName = name;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(params);
		hit.put("&tid", trackingId);
		if (screenName != null)
			hit.put("&cd", screenName);
		hits.add(hit);
		Log.i("Tracker", "hit " + hit);
	}
}
