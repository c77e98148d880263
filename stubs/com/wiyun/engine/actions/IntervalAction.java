/* Stand-in for WiEngine's IntervalAction: an action that lasts a given time. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public abstract class IntervalAction extends Action {
	protected float duration;
	private float elapsed;

	protected IntervalAction(float duration) {
		this.duration = duration;
	}

	@Override
	public void start(Node target) {
		elapsed = 0;
		super.start(target);
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		float t = duration <= 0 ? 1 : Math.min(1, elapsed / duration);
		update(t);
		if (callback != null)
			callback.onUpdate(getTag(), t);
	}

	/** t runs from 0 to 1 over the duration. */
	protected void update(float t) {
	}

	@Override
	public boolean isDone() {
		return elapsed >= duration;
	}
}
