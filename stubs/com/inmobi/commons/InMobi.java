/* Stand-in for the InMobi ad network: only its version is read. */
package com.inmobi.commons;

public class InMobi {
	public static String getVersion() {
		// A fixed value here; the real call gives the SDK version.
		return "stand-in";
	}
}
