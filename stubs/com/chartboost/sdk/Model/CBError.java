/* Stand-in for the Chartboost ad network's error codes. */
package com.chartboost.sdk.Model;

public class CBError {
	/**
	 * Only some of Chartboost's impression errors are declared here.
	 */
	public enum CBImpressionError {
		INTERNET_UNAVAILABLE, INVALID_RESPONSE, FIRST_SESSION_INTERSTITIALS_DISABLED, NO_AD_FOUND,
		SESSION_NOT_STARTED, NETWORK_FAILURE
	}
}
