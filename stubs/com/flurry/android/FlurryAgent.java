/* Stand-in for the Flurry analytics service: plain, no network; logs the events of a session. */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
	private static String apiKey;
	private static boolean inSession;

	public static void init(Context context, String key) {
		apiKey = key;
	}

	public static void onStartSession(Context context) {
		inSession = apiKey != null;
	}

	public static void onEndSession(Context context) {
		inSession = false;
	}

	public static void logEvent(String event) {
		logEvent(event, null, false);
	}

	/** timed: the event lasts until ended. */
	public static void logEvent(String event, boolean timed) {
		logEvent(event, null, timed);
	}

	public static void logEvent(String event, Map<String, String> params, boolean timed) {
		if (inSession)
			Log.i("FlurryAgent", "event " + event + (params != null ? " " + params : "") + (timed ? " timed" : ""));
	}

	public static void onPageView() {
		if (inSession)
			Log.i("FlurryAgent", "page view");
	}

	/**
	 * A fixed string here; Flurry returns its SDK's version.
	 */
	public static String getReleaseVersion() {
		return "stand-in";
	}
}
