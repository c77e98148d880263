/* Stand-in for the Unity Ads network: only its version is read. */
package com.unity3d.ads.android;

public class UnityAds {
	public static String getSDKVersion() {
		// A fixed value here, not the SDK's version.
		return "stand-in";
	}
}
