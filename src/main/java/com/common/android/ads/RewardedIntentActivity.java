package com.common.android.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A trampoline activity that starts the stored MBE intent and then forwards the result to the
 * RewardedAds listener.
 */
public class RewardedIntentActivity extends Activity {
	private RewardedAds rewardAdsInstance;
	private boolean firstResumeFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rewardAdsInstance = RewardedAds.getInstance();
		if (rewardAdsInstance == null) {
			// finish() does not stop execution, so onResume still runs and would dereference the
			// null instance.
			this.finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (firstResumeFlag) {
			// Launch the ad activity only on the first resume
			startActivityForResult(rewardAdsInstance.getAdsIntent(), 1024);
		}
		// Later resumes, such as coming back from the ad, must not launch the ad a second time.
		firstResumeFlag = false;
	}

	/**
	 * Callback for the activity that surfaces the rewarded Video.
	 * 
	 * When the activity is coming back, perform the following:
	 * <ul>
	 * <li>Reset the preload state.</li>
	 * <li>Check the engagement status returned by the server to determine if
	 * the user completed the rewarded video.</li>
	 * <li>Preload the next video.</li>
	 * </ul>
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The intent has been used, so show() must wait for a fresh preload.
		rewardAdsInstance.setPreloadState(false);

		// Retrieve the String status of the engagement returned by the MBE SDK; no result intent
		// (backed out or cancelled) counts as not finished.
		String engagementResult = data == null ? null : data.getStringExtra("ENGAGEMENT_STATUS");

		if (rewardAdsInstance.getAdsListener() != null)
			rewardAdsInstance.getAdsListener().onRewardedCollapsed();

		// call rewarded failed when user not finish the rewarded.
		if (!"CLOSE_FINISHED".equals(engagementResult)) {
			if (rewardAdsInstance.getAdsListener() != null)
				rewardAdsInstance.getAdsListener().onRewarded("", -1, true);
		}

		rewardAdsInstance.preload(); // preload the rest
		// of MBE immediately
		finish();

	}
}
