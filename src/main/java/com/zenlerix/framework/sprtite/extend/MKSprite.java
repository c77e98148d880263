package com.zenlerix.framework.sprtite.extend;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

/**
 * A sprite that, when touch-enabled, takes the touches on its rectangle and reports them to its
 * listener; it can come in front of its siblings on a touch down.
 */
public class MKSprite extends Sprite {
	private OnMKSpriteTouchListener listener;
	private boolean bringToFront;
	private int moveCount;

	public MKSprite(Texture2D tex) {
		super(tex);
	}

	public void setOnMKSpriteTouchListener(OnMKSpriteTouchListener listener) {
		this.listener = listener;
	}

	public void setBringToFront(boolean bringToFront) {
		this.bringToFront = bringToFront;
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		// Reset on each touch down, so the listener's count starts at 1 with the first move.
		moveCount = 0;
		Node parent = getParent();
		if (bringToFront && parent != null) {
			// Takes the largest z among itself and its siblings, so it ends at least level with
			// the front one.
			int z = getZOrder();
			for (Node n : parent.getChildren())
				z = Math.max(z, n.getZOrder());
			parent.reorderChild(this, z);
		}
		if (listener != null)
			listener.onClickDownSprite(this, getTag(), event);
		// Always true, whether or not a listener is set.
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		moveCount++;
		if (listener != null)
			listener.onMoveSprite(this, getTag(), moveCount, event);
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		if (listener != null)
			listener.onClickUpSprite(this, getTag(), event);
		return true;
	}
}
