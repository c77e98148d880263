/* Stand-in for the Chartboost ad network's delegate: every callback does nothing by default. */
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate {
	public boolean shouldDisplayInterstitial(String location) {
		return true;
	}

	public void didCacheInterstitial(String location) {
	}

	public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
	}

	public void didDismissInterstitial(String location) {
	}

	public void didCloseInterstitial(String location) {
	}

	public void didClickInterstitial(String location) {
	}

	public void didDisplayInterstitial(String location) {
	}
}
