package com.zenlerix.framework.scene;

import com.zenlerix.framework.layers.BaseLayer;

import java.util.ArrayList;

/**
 * The game's scene: it keeps the game's layers in the order they came, the last one on top and
 * current, so preLayer() can go back one.
 */
public class GameScene extends BaseScene {
	private final ArrayList<BaseLayer> layers = new ArrayList<BaseLayer>();

	public GameScene(BaseLayer layer) {
		addLayer(layer, false);
	}

	/**
	 * Puts a layer on top; the one below is taken off when removePre is set, else hidden and kept
	 * as it is.
	 */
	public void addLayer(BaseLayer layer, boolean removePre) {
		if (currentLayer != null) {
			if (removePre) {
				layers.remove(currentLayer);
				currentLayer.onRemoved();
				removeChild(currentLayer, true);
			} else {
				currentLayer.setVisible(false);
			}
		}
		layers.add(layer);
		currentLayer = layer;
		// The z is the stack size after the add, so the new top always draws over every layer kept
		// below it.
		addChild(layer, layers.size());
		if (isRunning())
			layer.resume(false);
	}

	/** Takes the top layer off and shows the one below as it was. */
	public void preLayer() {
		// With one layer or none there is nothing below to show, so the last layer is never taken
		// off.
		if (layers.size() < 2)
			return;
		BaseLayer top = layers.remove(layers.size() - 1);
		top.onRemoved();
		removeChild(top, true);
		currentLayer = layers.get(layers.size() - 1);
		currentLayer.setVisible(true);
		currentLayer.onReAdd();
	}
}
