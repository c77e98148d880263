package com.zenlerix.framework.sprtite.extend;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

/**
 * A sprite dragged by the finger whose position never leaves the limit rectangle (parent space).
 */
public class MKRectLimitSprite extends MKSprite {
	private final WYRect limit;
	/** The position less the finger, from the touch down. */
	private float dx, dy;

	public MKRectLimitSprite(Texture2D tex, WYRect limit, boolean bringToFront) {
		super(tex);
		this.limit = limit;
		setBringToFront(bringToFront);
		setTouchEnabled(true);
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		WYPoint p = Director.getInstance().convertToGL(event.getX(), event.getY());
		// Keeping the offset from the finger moves the sprite with the drag instead of jumping it
		// under the finger.
		dx = getPositionX() - p.x;
		dy = getPositionY() - p.y;
		return super.wyTouchesBegan(event);
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		WYPoint p = Director.getInstance().convertToGL(event.getX(), event.getY());
		// Each axis is clamped to origin..origin + size; e.g. a limit at x 10, width 100 keeps x
		// within 10..110.
		float x = Math.max(limit.origin.x, Math.min(p.x + dx, limit.origin.x + limit.size.width));
		float y = Math.max(limit.origin.y, Math.min(p.y + dy, limit.origin.y + limit.size.height));
		setPosition(x, y);
		return super.wyTouchesMoved(event);
	}
}
