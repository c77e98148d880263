/* Stand-in for WiEngine's RepeatForever: runs an action again and again until stopped. */
package com.wiyun.engine.actions;

public class RepeatForever extends Repeat {
	protected RepeatForever(Action inner) {
		super(inner, Integer.MAX_VALUE);
	}

	public static RepeatForever make(Action inner) {
		return new RepeatForever(inner);
	}

	@Override
	public boolean isDone() {
		return false;
	}
}
