/* Stand-in for WiEngine's CallFunc: an instant action that calls a method of a target. */
package com.wiyun.engine.actions;

import com.wiyun.engine.utils.TargetSelector;

public class CallFunc extends Action {
	private final TargetSelector selector;
	private boolean done;

	protected CallFunc(Object target, String method) {
		selector = new TargetSelector(target, method, null);
	}

	public static CallFunc make(Object target, String method) {
		return new CallFunc(target, method);
	}

	@Override
	public void start(com.wiyun.engine.nodes.Node target) {
		done = false;
		super.start(target);
	}

	@Override
	public void step(float dt) {
		done = true;
		selector.invoke();
	}

	@Override
	public boolean isDone() {
		return done;
	}
}
