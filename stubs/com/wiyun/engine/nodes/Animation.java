/* Stand-in for WiEngine's Animation: frames shown for a fixed time each. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class Animation {
	private final Texture2D[] frames;
	private final float delay;

	public Animation(int id, float delay, Texture2D... frames) {
		this.delay = delay;
		this.frames = frames;
	}

	public Texture2D[] getFrames() {
		return frames;
	}

	public float getDuration() {
		return delay * frames.length;
	}
}
