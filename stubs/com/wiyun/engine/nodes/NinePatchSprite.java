/* Stand-in for WiEngine's NinePatchSprite: a sprite stretched around a fixed centre patch. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class NinePatchSprite extends Sprite {
	private final WYRect patch;

	protected NinePatchSprite(Texture2D tex, WYRect patch) {
		super(tex);
		this.patch = patch;
	}

	public static NinePatchSprite make(Texture2D tex, WYRect patch) {
		return new NinePatchSprite(tex, patch);
	}

	public WYRect getPatch() {
		return patch;
	}
}
