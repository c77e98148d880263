/*
 * Scene holding the given layer as its current layer and returning false from onBackButton for
 * every back press.
 */
package com.zalranex.android_make_smoothies.mopub;

import com.zenlerix.framework.layers.BaseLayer;
import com.zenlerix.framework.scene.BaseScene;

public class MopubScene extends BaseScene {
	
	
	public MopubScene(BaseLayer layer)
	{
		currentLayer = layer;
	}

	@Override
	protected boolean onBackButton() {
		return false;
	}

}
