/* Stand-in for WiEngine's Scene: the root of what the Director runs; it gets the back key. */
package com.wiyun.engine.nodes;

public class Scene extends Layer {
	/** The back key; true when the scene handled it. */
	protected boolean onBackButton() {
		return false;
	}

	boolean backKey() {
		return onBackButton();
	}
}
