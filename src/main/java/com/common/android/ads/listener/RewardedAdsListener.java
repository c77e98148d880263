package com.common.android.ads.listener;

import com.common.android.ads.AdsErrorCode;

/** Callbacks of RewardedAds. */
public interface RewardedAdsListener {
	void onRewardedLoaded();

	/**
	 * A failed load; errorCode gives the cause, common to all networks.
	 */
	void onRewardedFailed(AdsErrorCode errorCode);

	/** name and amount of the reward; skipped is true when no reward was earned. */
	void onRewarded(String name, int amount, boolean skipped);

	void onRewardedCollapsed();
}
