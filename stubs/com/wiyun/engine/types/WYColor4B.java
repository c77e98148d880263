/* Stand-in for WiEngine's RGBA colour type. */
package com.wiyun.engine.types;

public class WYColor4B {
	/**
	 * The components are dropped here, unlike WiEngine, which keeps r, g, b and a.
	 */
	public WYColor4B(int r, int g, int b, int a) {
	}
}
