package com.common.android.ads;

import android.content.Context;

/**
 * Base of the full-screen ads: the host context (an Activity) and whether an ad is on screen.
 */
public abstract class FullScreenAds {
	protected Context context;
	/**
	 * Subclasses keep this current; the base class only reports it.
	 */
	protected boolean isAdsShowing;

	public FullScreenAds(Context c) {
		context = c;
	}

	/** Starts loading an ad; the result comes back through the listener. */
	public abstract void preload();

	public abstract boolean isPreloaded();

	/** Returns true if an ad is on screen or being shown. */
	public abstract boolean show();

	public abstract void setAutoShow(boolean auto);

	public abstract boolean isAutoShow();

	/**
	 * Subclasses release their ad here; the base class holds nothing to free.
	 */
	public abstract void onDestroy();

	public boolean isAdsShowing() {
		return isAdsShowing;
	}
}
