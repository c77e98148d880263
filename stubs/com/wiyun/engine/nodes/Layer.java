/*
 * Stand-in for WiEngine's Layer (and colour layer): a node the size of the base screen, placed by
 * its bottom-left corner, that takes touches anywhere when touch is enabled.
 */
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYSize;

public class Layer extends Node {
	public Layer() {
		relativeAnchor = false;
		WYSize s = Director.getInstance().getBaseSize();
		setContentSize(s.width, s.height);
	}

	public Layer(WYColor4B color) {
		// The colour is ignored, while WiEngine's colour layer is filled with it.
		this();
	}

	public static Layer make() {
		return new Layer();
	}

	@Override
	public boolean hitTest(float wx, float wy) {
		return true;
	}
}
