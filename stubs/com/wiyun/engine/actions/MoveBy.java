/* Stand-in for WiEngine's MoveBy: moves a node by an offset from where it is. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class MoveBy extends IntervalAction {
	private final float dx, dy;
	private float sx, sy;

	protected MoveBy(float duration, float dx, float dy) {
		super(duration);
		this.dx = dx;
		this.dy = dy;
	}

	public static MoveBy make(float duration, float dx, float dy) {
		return new MoveBy(duration, dx, dy);
	}

	@Override
	public void start(Node target) {
		sx = target.getPositionX();
		sy = target.getPositionY();
		super.start(target);
	}

	@Override
	protected void update(float t) {
		target.setPosition(sx + dx * t, sy + dy * t);
	}
}
