/*
 * Stand-in for WiEngine's NinePatchSprite: a sprite stretched around a fixed centre patch; nothing
 * is drawn, so it is shown as its texture.
 */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class NinePatchSprite extends Sprite {
	protected NinePatchSprite(Texture2D tex) {
		super(tex);
	}

	public static NinePatchSprite make(Texture2D tex, WYRect patch) {
		return new NinePatchSprite(tex);
	}
}
