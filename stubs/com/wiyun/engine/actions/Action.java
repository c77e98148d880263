/*
 * Stand-in for WiEngine's Action: a change over time that a node runs on the Director's frame
 * clock, with start/update/stop callbacks.
 */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public abstract class Action {
	public interface Callback {
		void onStart(int tag);

		void onStop(int tag);

		void onUpdate(int tag, float t);
	}

	protected Node target;
	protected Callback callback;
	private int tag;
	private boolean paused;

	public Action autoRelease() {
		return this;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public int getTag() {
		return tag;
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/** Starts (or restarts) the action on a node. */
	public void start(Node target) {
		this.target = target;
		if (callback != null)
			callback.onStart(tag);
	}

	/** Advances the action by dt seconds. */
	public abstract void step(float dt);

	public abstract boolean isDone();

	/** Called once when the action has run to its end. */
	public void finish() {
		if (callback != null)
			callback.onStop(tag);
	}
}
