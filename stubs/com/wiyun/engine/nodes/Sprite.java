/*
 * Stand-in for WiEngine's Sprite: a node that shows a texture, sized by it, with an optional
 * texture rectangle and clip rectangle (node space) for the part that shows.
 */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class Sprite extends Node {
	private Texture2D texture;
	private WYRect textureRect;
	private WYRect clipRect;

	protected Sprite(Texture2D tex) {
		setTexture(tex);
	}

	public static Sprite make(Texture2D tex) {
		return new Sprite(tex);
	}

	public void setTexture(Texture2D tex) {
		texture = tex;
		textureRect = null;
		if (tex != null)
			setContentSize(tex.getWidth(), tex.getHeight());
	}

	public Texture2D getTexture() {
		return texture;
	}

	public void setTextureRect(WYRect rect) {
		textureRect = rect;
		setContentSize(rect.size.width, rect.size.height);
	}

	public WYRect getTextureRect() {
		return textureRect != null ? textureRect : WYRect.make(0, 0, getWidth(), getHeight());
	}

	/**
	 * nodeSpace is ignored here, so false still gives node space, unlike WiEngine.
	 */
	public void setClipRect(WYRect rect, boolean nodeSpace) {
		clipRect = rect;
	}

	/** The clipped part in node space, or null when the whole sprite shows. */
	public WYRect getClipRect() {
		return clipRect;
	}

	/** Nothing is drawn, so fitting the texture changes nothing here. */
	public void setAutoFit(boolean autoFit) {
	}
}
