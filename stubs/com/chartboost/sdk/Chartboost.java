/*
 * Stand-in for the Chartboost ad network: plain, no network. A session runs from onStart to
 * onStop; caching a location in a session gives an ad, showing a cached one displays a
 * placeholder ("Ad") over the host activity that closes after 1 s. The delegate is called on
 * the main looper.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
	/** The last lifecycle call, e.g. "onResume". */
	public static String lastLifecycle;
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static final Set<String> cached = new HashSet<String>();
	private static Activity host;
	private static String appId;
	private static boolean started;
	private static ChartboostDelegate delegate;
	private static CBLogging.Level logging = CBLogging.Level.INTEGRATION;
	private static boolean firstSessionAds = true, autoCache = true;
	private static CBError.CBImpressionError nextCacheError;

	/**
	 * The signature is ignored here; Chartboost uses it with the app id to identify the app.
	 */
	public static void startWithAppId(Activity activity, String id, String signature) {
		host = activity;
		appId = id;
	}

	public static void setLoggingLevel(CBLogging.Level level) {
		logging = level;
	}

	public static void setDelegate(ChartboostDelegate d) {
		delegate = d;
	}

	public static void setImpressionsUseActivities(boolean b) {
	}

	/** Every run is a first session here: with false, no interstitial is cached. */
	public static void setShouldRequestInterstitialsInFirstSession(boolean b) {
		firstSessionAds = b;
	}

	/** With auto caching, a location is cached again after its ad closes. */
	public static void setAutoCacheAds(boolean b) {
		autoCache = b;
	}

	public static void setShouldDisplayLoadingViewForMoreApps(boolean b) {
	}

	public static void onCreate(Activity activity) {
		life("onCreate");
	}

	public static void onStart(Activity activity) {
		started = host != null;
		life("onStart");
	}

	public static void onResume(Activity activity) {
		life("onResume");
	}

	public static void onPause(Activity activity) {
		life("onPause");
	}

	public static void onStop(Activity activity) {
		started = false;
		life("onStop");
	}

	public static void onDestroy(Activity activity) {
		started = false;
		life("onDestroy");
	}

	/** Makes the next cacheInterstitial fail with the given error. */
	public static void failNextCacheForTest(CBError.CBImpressionError error) {
		nextCacheError = error;
	}

	public static void cacheInterstitial(final String location) {
		final CBError.CBImpressionError error = nextCacheError != null ? nextCacheError
				: !started ? CBError.CBImpressionError.SESSION_NOT_STARTED
				: !firstSessionAds ? CBError.CBImpressionError.FIRST_SESSION_INTERSTITIALS_DISABLED : null;
		nextCacheError = null;
		log("cache " + location + (error != null ? " failed: " + error : ""));
		handler.post(new Runnable() {
			public void run() {
				if (error != null) {
					delegate.didFailToLoadInterstitial(location, error);
				} else {
					cached.add(location);
					delegate.didCacheInterstitial(location);
				}
			}
		});
	}

	public static void showInterstitial(final String location) {
		// An uncached location fails here with NO_AD_FOUND, whereas Chartboost would load the ad
		// and then show it.
		final boolean has = cached.remove(location);
		handler.post(new Runnable() {
			public void run() {
				if (!has) {
					delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
				} else if (delegate.shouldDisplayInterstitial(location)) {
					log("display " + location);
					final TextView ad = new TextView(host);
					ad.setText("Ad");
					ad.setGravity(Gravity.CENTER);
					ad.setTextColor(Color.WHITE);
					ad.setBackgroundColor(Color.DKGRAY);
					((ViewGroup) host.findViewById(android.R.id.content)).addView(ad, -1, -1);
					delegate.didDisplayInterstitial(location);
					handler.postDelayed(new Runnable() {
						public void run() {
							((ViewGroup) ad.getParent()).removeView(ad);
							delegate.didCloseInterstitial(location);
							delegate.didDismissInterstitial(location);
							if (autoCache)
								cacheInterstitial(location);
						}
					}, 1000);
				}
			}
		});
	}

	private static void life(String name) {
		lastLifecycle = name;
		log(name);
	}

	private static void log(String msg) {
		if (logging != CBLogging.Level.NONE)
			Log.i("Chartboost", appId + ": " + msg);
	}
}
