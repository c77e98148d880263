/* Stand-in for the SponsorPay (Fyber) rewarded video client: its reward notification setting. */
package com.sponsorpay.publisher.mbe;

public enum SPBrandEngageClient {
	INSTANCE;

	private boolean showRewardsNotification;

	public void setShowRewardsNotification(boolean show) {
		showRewardsNotification = show;
	}
}
