/* Stand-in for WiEngine's RGB colour type. */
package com.wiyun.engine.types;

public class WYColor3B {
	/**
	 * The components are dropped here, unlike WiEngine, which keeps r, g and b.
	 */
	public WYColor3B(int r, int g, int b) {
	}
}
