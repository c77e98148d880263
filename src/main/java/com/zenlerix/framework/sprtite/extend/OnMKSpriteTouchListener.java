package com.zenlerix.framework.sprtite.extend;

import android.view.MotionEvent;

/**
 * The touches of an MKSprite: down, each move with their running count, and up.
 */
public interface OnMKSpriteTouchListener {
	void onClickDownSprite(MKSprite sprite, int tag, MotionEvent event);

	/**
	 * count is 1 for the first move after a down and grows by one each move.
	 */
	void onMoveSprite(MKSprite sprite, int tag, int count, MotionEvent event);

	void onClickUpSprite(MKSprite sprite, int tag, MotionEvent event);
}
