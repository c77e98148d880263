/*
 * Stand-in for WiEngine's WYGLSurfaceView: the engine's view. It hands its activity to the
 * Director, reports its size as the surface size, and passes touches and the back key on.
 * Nothing is drawn.
 */
package com.wiyun.engine.opengl;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.wiyun.engine.nodes.Director;

public class WYGLSurfaceView extends SurfaceView {
	public WYGLSurfaceView(Context context, boolean transparent) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		Director.getInstance().attach(context, this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Director.getInstance().surfaceCreated();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0)
			Director.getInstance().surfaceChanged(w, h);
	}

	@Override
	protected void onDetachedFromWindow() {
		Director.getInstance().surfaceDestroyed();
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return Director.getInstance().dispatchTouch(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && Director.getInstance().backKey())
			return true;
		return super.onKeyDown(keyCode, event);
	}
}
