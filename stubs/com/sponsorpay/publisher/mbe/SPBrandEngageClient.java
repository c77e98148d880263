/* Stand-in for the SponsorPay (Fyber) rewarded video client: no reward notifications are shown. */
package com.sponsorpay.publisher.mbe;

public enum SPBrandEngageClient {
	INSTANCE;

	public void setShowRewardsNotification(boolean show) {
	}
}
