/*
 * Stand-in for WiEngine's ScrollableLayer: a layer of its own size whose children a drag moves
 * along its scroll direction.
 */
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.types.WYPoint;

public class ScrollableLayer extends Layer {
	private boolean horizontal;
	private float lastX, lastY;

	protected ScrollableLayer() {
		relativeAnchor = true;
		setTouchEnabled(true);
	}

	public static ScrollableLayer make() {
		return new ScrollableLayer();
	}

	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
	}

	@Override
	public boolean hitTest(float wx, float wy) {
		return getBoundingBoxInWorld().containsPoint(wx, wy);
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		WYPoint p = Director.getInstance().convertToGL(event.getX(), event.getY());
		lastX = p.x;
		lastY = p.y;
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		WYPoint p = Director.getInstance().convertToGL(event.getX(), event.getY());
		float dx = horizontal ? p.x - lastX : 0, dy = horizontal ? 0 : p.y - lastY;
		for (Node c : getChildren())
			c.setPosition(c.getPositionX() + dx, c.getPositionY() + dy);
		lastX = p.x;
		lastY = p.y;
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		return true;
	}
}
