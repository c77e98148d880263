/*
 * Stand-in for the ad network behind the interstitial: a plain full-screen placeholder ("Ad")
 * over the activity's content that closes itself after 1 s. Callbacks are posted on the main
 * looper, as the network would call them. The context is the activity.
 */
package com.common.android.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.android.ads.listener.InterstitialAdsListener;

public class InterstitialAds extends FullScreenAds {
	private static InterstitialAds instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private InterstitialAdsListener listener;
	private boolean autoShow, loaded;

	private InterstitialAds(Context context) {
		super(context);
	}

	public static InterstitialAds getInstance(Context context) {
		if (instance == null)
			instance = new InterstitialAds(context);
		return instance;
	}

	public void setAdsListener(InterstitialAdsListener l) {
		listener = l;
	}

	@Override
	public void preload() {
		handler.post(new Runnable() {
			public void run() {
				loaded = true;
				if (listener != null)
					listener.onInterstitialLoaded();
				if (autoShow)
					show();
			}
		});
	}

	@Override
	public boolean isPreloaded() {
		return loaded;
	}

	/** Shows the placeholder ad, which closes itself 1 s later. */
	@Override
	public boolean show() {
		if (isAdsShowing)
			return true;
		isAdsShowing = true;
		handler.post(new Runnable() {
			public void run() {
				final Activity a = (Activity) context;
				final TextView ad = BannerAds.placeholder(a);
				((ViewGroup) a.findViewById(android.R.id.content)).addView(ad, -1, -1);
				if (listener != null)
					listener.onInterstitiaExpanded();
				handler.postDelayed(new Runnable() {
					public void run() {
						((ViewGroup) ad.getParent()).removeView(ad);
						isAdsShowing = false;
						if (listener != null)
							listener.onInterstitiaCollapsed();
					}
				}, 1000);
			}
		});
		return true;
	}

	@Override
	public void setAutoShow(boolean auto) {
		autoShow = auto;
	}

	@Override
	public boolean isAutoShow() {
		return autoShow;
	}

	/** Drops the pending callbacks. */
	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
