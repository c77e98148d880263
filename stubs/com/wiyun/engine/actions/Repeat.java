/* Stand-in for WiEngine's Repeat: runs an action a number of times. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Repeat extends Action {
	protected final Action inner;
	private final int times;
	private int count;

	protected Repeat(Action inner, int times) {
		this.inner = inner;
		this.times = times;
	}

	public static Repeat make(Action inner, int times) {
		return new Repeat(inner, times);
	}

	@Override
	public void start(Node target) {
		count = 0;
		super.start(target);
		inner.start(target);
	}

	@Override
	public void step(float dt) {
		if (isDone())
			return;
		inner.step(dt);
		if (inner.isDone()) {
			inner.finish();
			if (++count < times)
				inner.start(target);
		}
	}

	@Override
	public boolean isDone() {
		return count >= times;
	}

	@Override
	public void setPaused(boolean paused) {
		super.setPaused(paused);
		inner.setPaused(paused);
	}
}
