package com.common.android.ads;

/** Why an ad failed to load, common to every ad network. */
public enum AdsErrorCode {
	/**
	 * The onXxxFailed callbacks of every ad listener receive one of these values.
	 */
	NETWORK_TIMEOUT, NO_FILL, SERVER_ERROR, UNSPECIFIED
}
