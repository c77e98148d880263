package com.zenlerix.framework.scene;

import com.zenlerix.framework.layers.BaseLayer;

/**
 * The shop's scene around its layer.
 */
public class ShopScene extends BaseScene {
	public ShopScene(BaseLayer layer) {
		// Only one layer, current from the start; there is no stack to go back through.
		currentLayer = layer;
		addChild(layer);
	}
}
