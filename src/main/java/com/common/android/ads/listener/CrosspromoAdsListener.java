/*
 * Callbacks for a cross-promotion ad: load success, failure with an AdsErrorCode, expansion,
 * collapse and click.
 */
package com.common.android.ads.listener;

import com.common.android.ads.AdsErrorCode;

/** Callbacks of CrosspromoAds. */
public interface CrosspromoAdsListener {
	void onCrosspromoLoaded();

	void onCrosspromoFailed(AdsErrorCode errorCode);

	void onCrosspromoExpanded();

	void onCrosspromoCollapsed();

	void onCrosspromoClicked();
}
