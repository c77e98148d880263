/* Stand-in for the Vungle ad network: only its version is read. */
package com.vungle.sdk;

public class VunglePub {
	public static String getVersionString() {
		// A fixed value here, not the SDK's version.
		return "stand-in";
	}
}
