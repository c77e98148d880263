package com.zenlerix.framework.scene;

import com.zenlerix.framework.layers.BaseLayer;

/**
 * The favorites' scene around its layer.
 */
public class FavoriteScene extends BaseScene {
	public FavoriteScene(BaseLayer layer) {
		// Set before addChild, so the scene tracks the layer it shows.
		currentLayer = layer;
		addChild(layer);
	}
}
