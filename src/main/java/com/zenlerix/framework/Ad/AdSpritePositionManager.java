package com.zenlerix.framework.Ad;

import com.common.android.ads.BannerAds;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the listed nodes clear of the banner ad: raised by the banner's height while it shows.
 */
public class AdSpritePositionManager {
	/**
	 * A fixed offset in node coordinates, not measured from the banner itself.
	 */
	private static final float BANNER_HEIGHT = 50;
	private static AdSpritePositionManager instance;
	/** The listed nodes with their own y. */
	private final Map<Node, Float> nodes = new HashMap<Node, Float>();

	public static AdSpritePositionManager getInstance() {
		if (instance == null)
			instance = new AdSpritePositionManager();
		return instance;
	}

	public void updateAdSpritePosition() {
		// The banner state is read on every call, so call again whenever the banner shows or
		// hides.
		float up = BannerAds.getInstance(Director.getInstance().getContext()).isShowing() ? BANNER_HEIGHT : 0;
		// Each node starts from its stored y, so repeated calls never stack: y 100 gives 150 while
		// the banner shows, 100 otherwise.
		for (Map.Entry<Node, Float> e : nodes.entrySet())
			e.getKey().setPosition(e.getKey().getPositionX(), e.getValue() + up);
	}

	/** Takes the node off the list, back at its own y. */
	public void removAdSprite(Node node) {
		Float y = nodes.remove(node);
		if (y != null)
			node.setPosition(node.getPositionX(), y);
	}
}
