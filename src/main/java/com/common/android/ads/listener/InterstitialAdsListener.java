/*
 * Callbacks for an interstitial ad: load success, failure with an AdsErrorCode, expansion,
 * collapse and click events.
 */
package com.common.android.ads.listener;

import com.common.android.ads.AdsErrorCode;

/** Callbacks of InterstitialAds. */
public interface InterstitialAdsListener {
	void onInterstitialLoaded();

	void onInterstitialFailed(AdsErrorCode errorCode);

	void onInterstitiaExpanded();

	void onInterstitiaCollapsed();

	void onInterstitialClicked();
}
