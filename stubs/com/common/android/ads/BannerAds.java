/*
 * Stand-in for the ad network behind the banner: a plain placeholder banner ("Ad", 50dp high) at
 * the bottom of the activity's content. The context is the activity.
 */
package com.common.android.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BannerAds {
	private static BannerAds instance;
	private final Activity activity;
	private TextView banner;
	private boolean isDebug, autoShow, showing;

	private BannerAds(Context context) {
		activity = (Activity) context;
	}

	public static BannerAds getInstance(Context context) {
		if (instance == null)
			instance = new BannerAds(context);
		return instance;
	}

	public void setDebugMode(boolean debug) {
		isDebug = debug;
	}

	/** Loads the banner; shows it once loaded when auto show is on. */
	public void preload() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (autoShow)
					show();
			}
		});
	}

	public void setAutoShow(boolean auto) {
		autoShow = auto;
	}

	public void show() {
		if (isDebug)
			Log.i("BannerAds", "show banner");
		showing = true;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (!showing || banner != null)
					return;
				banner = placeholder(activity);
				int h = (int) (50 * activity.getResources().getDisplayMetrics().density);
				((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner,
						new FrameLayout.LayoutParams(-1, h, Gravity.BOTTOM));
			}
		});
	}

	/** The placeholder ad: "Ad", white on dark grey. */
	static TextView placeholder(Activity activity) {
		TextView ad = new TextView(activity);
		ad.setText("Ad");
		ad.setGravity(Gravity.CENTER);
		ad.setTextColor(Color.WHITE);
		ad.setBackgroundColor(Color.DKGRAY);
		return ad;
	}

	public void remove() {
		if (isDebug)
			Log.i("BannerAds", "remove banner");
		showing = false;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (showing || banner == null)
					return;
				((ViewGroup) banner.getParent()).removeView(banner);
				banner = null;
			}
		});
	}

	public boolean isShowing() {
		return showing;
	}
}
