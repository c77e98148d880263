/* Stand-in for Google Analytics: plain, no network; its trackers keep the hits they send. */
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;
	private final List<Tracker> trackers = new ArrayList<Tracker>();
	private int dispatchPeriod = 1800;

	public static GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	/** Seconds between dispatches of the kept hits. */
	public void setLocalDispatchPeriod(int seconds) {
		dispatchPeriod = seconds;
	}

	public Tracker newTracker(String trackingId) {
		Tracker t = new Tracker(trackingId);
		trackers.add(t);
		return t;
	}

	/**
	 * Only logs the counts here; Google Analytics sends the queued hits.
	 */
	public void dispatchLocalHits() {
		for (Tracker t : trackers)
			Log.i("GoogleAnalytics", "dispatch " + t.hits.size() + " hits (every " + dispatchPeriod + " s)");
	}
}
