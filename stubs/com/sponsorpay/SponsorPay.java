/* Stand-in for the SponsorPay (Fyber) rewarded video network: plain, no network. */
package com.sponsorpay;

import android.app.Activity;
import android.util.Log;

public class SponsorPay {
	/**
	 * A fixed value here, not the SDK's release.
	 */
	public static final String RELEASE_VERSION_STRING = "stand-in";

	/** Starts the network for the app and user (null: anonymous); returns the credentials token. */
	public static String start(String appId, String userId, String securityToken, Activity activity) {
		String token = appId + "/" + (userId != null ? userId : "anonymous");
		Log.i("SponsorPay", "started " + token);
		return token;
	}
}
