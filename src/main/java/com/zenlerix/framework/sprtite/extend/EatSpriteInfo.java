package com.zenlerix.framework.sprtite.extend;

import com.wiyun.engine.opengl.Texture2D;

/**
 * A texture to eat, with its position and whether it is flipped vertically.
 */
public class EatSpriteInfo {
	/**
	 * Read-only from outside: there are getters and no setters.
	 */
	private Texture2D tex_eat;
	private float x, y;
	private boolean needFlipY;

	public Texture2D getTex_eat() {
		return tex_eat;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public boolean isNeedFlipY() {
		return needFlipY;
	}
}
