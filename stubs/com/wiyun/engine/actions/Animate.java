/* Stand-in for WiEngine's Animate: shows an animation's frames on a sprite, one after another. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Sprite;

public class Animate extends IntervalAction {
	private final Animation animation;

	protected Animate(Animation animation) {
		super(animation.getDuration());
		this.animation = animation;
	}

	public static Animate make(Animation animation) {
		return new Animate(animation);
	}

	@Override
	protected void update(float t) {
		int n = animation.getFrames().length;
		((Sprite) target).setTexture(animation.getFrames()[Math.min(n - 1, (int) (t * n))]);
	}
}
