package com.zenlerix.framework.layers;

import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

/**
 * The favorites' preview: one kept picture over the screen until it is closed.
 */
public class PopLayer extends BaseLayer {
	private Sprite picture;

	/** Shows the picture file at path. */
	public void setAlbumLayer(String path) {
		// An earlier picture is removed first, so only one shows.
		closePopLayer();
		picture = Sprite.make(Texture2D.makeFile(path));
		// Centred on the layer.
		picture.setPosition(getWidth() / 2, getHeight() / 2);
		addChild(picture, 1);
		setVisible(true);
	}

	public void closePopLayer() {
		if (picture != null)
			removeChild(picture, true);
		picture = null;
		setVisible(false);
	}
}
