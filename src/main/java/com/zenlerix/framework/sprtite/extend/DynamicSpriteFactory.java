package com.zenlerix.framework.sprtite.extend;

import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

/**
 * Makes the eat sprites.
 */
public class DynamicSpriteFactory {
	private static DynamicSpriteFactory instance;

	/**
	 * Made on the first call and shared after that.
	 */
	public static DynamicSpriteFactory getInstance() {
		if (instance == null)
			instance = new DynamicSpriteFactory();
		return instance;
	}

	/** An eat sprite of the source sprite's children, shaped by shape. */
	public EatSprite createDynamicSprite(Sprite source, Texture2D shape, int type) {
		return new EatSprite(source, shape);
	}

	/** An eat sprite of the texture, or of its (x, y, w, h) part when w and h are set. */
	public EatSprite createDynamicSprite(Texture2D tex, Texture2D shape, int type, int x, int y, int w, int h) {
		EatSprite s = new EatSprite(tex, shape);
		// A zero or negative w or h keeps the whole texture, and x and y then have no effect.
		if (w > 0 && h > 0)
			s.setTextureRect(WYRect.make(x, y, w, h));
		return s;
	}

	public void resume() {
		// nothing is paused
	}
}
