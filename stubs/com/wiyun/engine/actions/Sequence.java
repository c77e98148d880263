/* Stand-in for WiEngine's Sequence: runs actions one after another. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Sequence extends Action {
	private final Action[] actions;
	private int index;

	protected Sequence(Action... actions) {
		this.actions = actions;
	}

	public static Sequence make(Action... actions) {
		return new Sequence(actions);
	}

	@Override
	public void start(Node target) {
		index = 0;
		super.start(target);
		actions[0].start(target);
	}

	@Override
	public void step(float dt) {
		if (index >= actions.length)
			return;
		actions[index].step(dt);
		while (index < actions.length && actions[index].isDone()) {
			actions[index].finish();
			if (++index < actions.length) {
				actions[index].start(target);
				actions[index].step(0);
			}
		}
	}

	@Override
	public boolean isDone() {
		return index >= actions.length;
	}

	@Override
	public void setPaused(boolean paused) {
		super.setPaused(paused);
		for (Action a : actions)
			a.setPaused(paused);
	}
}
