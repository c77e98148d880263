/*
 * Wraps Chartboost interstitials at the "Leaderboard" location in one shared instance bound to the
 * Activity passed to the first getInstance call. The constructor starts the SDK with the AppID and
 * AppSignature values read through AdsTools, installs the delegate and registers a receiver that
 * relays lifecycle broadcasts to the SDK. preload and show post their SDK calls to the UI thread.
 * The delegate callbacks then set isLoaded and isAdsShowing and forward each event to the
 * listener. A LIFE_DESTROY broadcast unregisters the receiver and clears the instance.
 */
package com.common.android.ads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.common.android.ads.listener.CrosspromoAdsListener;
import com.common.android.ads.tools.AdsTools;

public class CrosspromoAds extends FullScreenAds {

	/**
	 * Action the receiver listens for; the event name travels in the "life_circle" string extra
	 * and must equal one of the LIFE_ values below, otherwise it is ignored.
	 */
	public static final String ACTION_FILTER = "com.ssc.broadcast.life_cricle";
	public static final String APP_ID_KEY = "AppID";
	public static final String APP_SIGNATURE = "AppSignature";
	public static final String LIFE_DESTROY = "onDestroy";
	public static final String LIFE_PAUSE = "onPause";
	public static final String LIFE_RESUME = "onResume";
	public static final String LIFE_START = "onStart";
	public static final String LIFE_STOP = "onStop";

	/**
	 * Set back to null by onDestroy, so the next getInstance builds a fresh object.
	 */
	protected static CrosspromoAds instance;

	protected CrosspromoAdsListener listener;
	
	protected boolean isAutoSHow;
	protected boolean isLoaded;
	protected boolean isDebug;
	/**
	 * True from construction until the first LIFE_START broadcast; while it is set, the receiver
	 * skips the start and resume calls already made here.
	 */
	protected boolean isFirstLauch;
	
	/**
	 * The context must be an Activity, because every SDK call casts it and a plain Context would
	 * throw ClassCastException.
	 */
	protected CrosspromoAds(Context c) {
		super(c);
		context = c;
		isAutoSHow = false;
		isLoaded = false;
		isDebug = false;

		// Configure Chartboost
		Chartboost.startWithAppId((Activity) context, AdsTools.getMetaData(context, APP_ID_KEY), AdsTools.getMetaData(context, APP_SIGNATURE));
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		Chartboost.setDelegate(delegate);
		Chartboost.setImpressionsUseActivities(false);
		Chartboost.setShouldRequestInterstitialsInFirstSession(true);
		// With auto-caching off, a new ad is cached only through preload, including the call made
		// after each dismissal.
		Chartboost.setAutoCacheAds(false);
		Chartboost.setShouldDisplayLoadingViewForMoreApps(false);
		Chartboost.onCreate((Activity) context);
		Chartboost.onStart((Activity) context);
		isFirstLauch = true;
		// Registered after the SDK's onCreate and onStart, so the receiver only sees events sent
		// after construction, and it stays registered until LIFE_DESTROY.
		context.registerReceiver(lifeCircleReceiver, new IntentFilter(ACTION_FILTER));
	}
	
	/**
	 * Only the first caller's context is kept until its activity is destroyed; later contexts are
	 * ignored. This method is not synchronized, so it is meant to be called from one thread.
	 */
	public static CrosspromoAds getInstance(Context context) {
		if (instance == null) {
			instance = new CrosspromoAds(context);
		}
		return instance;
	}

	/**
	 * Only starts the request; the outcome arrives later through didCacheInterstitial or
	 * didFailToLoadInterstitial, which set isLoaded.
	 */
	public void preload() {
		if (isDebug)
			Log.i(getClass().getName(), "JavaLog preload Crosspromo ads.");
			
		// Initiate preloading for a listing
		((Activity) context).runOnUiThread(new Runnable() {
			public void run() {
				Chartboost.cacheInterstitial("Leaderboard");
			}
		});
	}
	
	public boolean isPreloaded() {
		return isLoaded;
	}

	public void setDebugMode(boolean debug) {
		isDebug = debug;
	}

	/**
	 * Returns true if an ad is already showing or a display was posted. Returns false when nothing
	 * is cached, after starting a preload, so the caller can try again after onCrosspromoLoaded.
	 */
	public boolean show() {
		if (isDebug)
			Log.i(getClass().getName(), "JavaLog show Crosspromo ads.");
			
		// isAdsShowing is set by didDisplayInterstitial and cleared when the ad is dismissed.
		if (isAdsShowing) {
			return true;
		} else if (isLoaded) {
			((Activity) context).runOnUiThread(new Runnable() {
				public void run() {
					Chartboost.showInterstitial("Leaderboard");
				}
			});
			return true;
		} else {
			preload();
			return false;
		}
	}
	
	public void setAutoShow(boolean auto) {
		isAutoSHow = auto;
	}
	
	public boolean isAutoShow() {
		return isAutoSHow;
	}
	
	/** Set Crosspromo Ad listener */
	public void setAdsListener(CrosspromoAdsListener l) {
		listener = l;
	}

	@Override
	public void onDestroy() {
		// This runs when LIFE_DESTROY arrives. Calling it a second time would make
		// unregisterReceiver throw, because the receiver is already gone. The instance is dropped
		// with its activity, so the next getInstance binds to the new one.
		context.unregisterReceiver(lifeCircleReceiver);
		instance = null;
	}

	// Forwards the host activity's lifecycle events to Chartboost
	private BroadcastReceiver lifeCircleReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			String lifeCircle = intent.getStringExtra("life_circle");
			if (lifeCircle == null) {
				return;
			}
			if (lifeCircle.equals(LIFE_RESUME)) {
				// With the usual start-then-resume order, the first LIFE_START has already cleared
				// the flag, so resumes are forwarded.
				if (!isFirstLauch)
					Chartboost.onResume((Activity) context);
				if (isDebug)
					Log.i(getClass().getName(), "JavaLog lifeCircleReceiver receive onResume.");
			} else if (lifeCircle.equals(LIFE_PAUSE)) {
				Chartboost.onPause((Activity) context);
				if (isDebug)
					Log.i(getClass().getName(), "JavaLog lifeCircleReceiver receive onPause.");
			} else if (lifeCircle.equals(LIFE_START)) {
				// onStart was already called in the constructor for the first launch
				if (!isFirstLauch)
					Chartboost.onStart((Activity) context);
				// Cleared on the first start whether or not it was forwarded, so every later start
				// and resume reaches the SDK.
				isFirstLauch = false;
				if (isDebug)
					Log.i(getClass().getName(), "JavaLog lifeCircleReceiver receive onStart.");
			} else if (lifeCircle.equals(LIFE_STOP)) {
				Chartboost.onStop((Activity) context);
				if (isDebug)
					Log.i(getClass().getName(), "JavaLog lifeCircleReceiver receive onStop.");
			} else if (lifeCircle.equals(LIFE_DESTROY)) {
				Chartboost.onDestroy((Activity) context);
				if (isDebug)
					Log.i(getClass().getName(), "JavaLog lifeCircleReceiver receive onDestroy.");
				// Unregisters this receiver and drops the singleton instance.
				CrosspromoAds.this.onDestroy();
			}
		}
	};

	/**
	 * Receives the SDK callbacks for cache, display, click and dismiss, and turns them into the
	 * flags and listener events this class exposes.
	 */
	private ChartboostDelegate delegate = new ChartboostDelegate() {
		@Override
		public boolean shouldDisplayInterstitial(String location) {
			// Every cached interstitial is allowed to display.
			return true;
		}

		@Override
		public void didCacheInterstitial(String location) {
			if (isDebug)
				Log.i(getClass().getName(), "JavaLog onCrosspromoAdsLoaded.");
				
			isLoaded = true;
			if (listener != null)
				listener.onCrosspromoLoaded();

		}

		@Override
		public void didFailToLoadInterstitial(String location, final CBError.CBImpressionError error) {
			if (isDebug)
				Log.i(getClass().getName(), "JavaLog onCrosspromoAdsFailed errorCode: " + error.toString());
				
			isLoaded = false;
			if (listener != null) {
				// Enum compareTo gives 0 only for the same constant. For example NO_AD_FOUND maps
				// to NO_FILL, and any error not listed here maps to UNSPECIFIED.
				if (error.compareTo(CBError.CBImpressionError.NO_AD_FOUND) == 0) {
					listener.onCrosspromoFailed(AdsErrorCode.NO_FILL);
				} else if (error.compareTo(CBError.CBImpressionError.INTERNET_UNAVAILABLE) == 0) {
					listener.onCrosspromoFailed(AdsErrorCode.NETWORK_TIMEOUT);
				} else if (error.compareTo(CBError.CBImpressionError.INVALID_RESPONSE) == 0) {
					listener.onCrosspromoFailed(AdsErrorCode.SERVER_ERROR);
				} else {
					listener.onCrosspromoFailed(AdsErrorCode.UNSPECIFIED);
				}
			}
		}
		
		@Override
		public void didDismissInterstitial(String location) {
			if (isDebug)
				Log.i(getClass().getName(), "JavaLog onCrosspromoAdsDismissed.");
				
			isLoaded = false;
			isAdsShowing = false;
			
			// Clear the showing flag once more after a short delay
			Handler handler = new Handler();
			// The Handler posts to the looper of the thread running this callback and clears the
			// flag again 300 ms later.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					isAdsShowing = false;
				}
			}, 300);
			
			// Auto-caching is off, so this call is what gets the next ad ready for show.
			preload(); // preload rest Ad immediately
			if (listener != null)
				listener.onCrosspromoCollapsed();
		}

		@Override
		public void didCloseInterstitial(String location) {
			
		}
		
		@Override
		public void didClickInterstitial(String location) {
			if (isDebug)
				Log.i(getClass().getName(), "JavaLog onCrosspromoAdsClicked.");
				
			if (listener != null)
				listener.onCrosspromoClicked();
		}

		@Override
		public void didDisplayInterstitial(String location) {
			if (isDebug)
				Log.i(getClass().getName(), "JavaLog onCrosspromoAdsShown.");

			// While this stays set, show returns true without asking the SDK to display again.
			isAdsShowing = true;
			if (listener != null)
				listener.onCrosspromoExpanded();
		}
	};
}
