/*
 * Stand-in for WiEngine's Director: the scene stack, a frame clock on the main looper that runs
 * the running scene's actions and schedules, touches from the WYGLSurfaceView to touchable nodes
 * (lowest priority value first, then topmost), the back key to the running scene, screenshots
 * written as plain image files, and the lifecycle listeners. Nothing is rendered.
 */
package com.wiyun.engine.nodes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class Director {
	public interface IDirectorLifecycleListener {
		void onSurfaceCreated();

		void onSurfaceChanged(int width, int height);

		void onSurfaceDestroyed();

		void onDirectorPaused();

		void onDirectorResumed();

		void onDirectorEnded();

		void onDirectorScreenCaptured(String path);
	}

	private static Director instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList<IDirectorLifecycleListener> listeners = new ArrayList<IDirectorLifecycleListener>();
	private final ArrayList<Scene> scenes = new ArrayList<Scene>();
	private Context context;
	private View view;
	private float baseWidth, baseHeight;
	private long frameMillis = 1000 / 60;
	private boolean paused, ticking;
	private long lastFrame;
	private Node touched;

	public static Director getInstance() {
		if (instance == null)
			instance = new Director();
		return instance;
	}

	/** The surface view hands in its activity and itself. */
	public void attach(Context context, View view) {
		this.context = context;
		this.view = view;
	}

	public Context getContext() {
		return context;
	}

	/** Nothing is drawn, so there is no frame rate to show. */
	public void setDisplayFPS(boolean display) {
	}

	public void setMaxFrameRate(int fps) {
		frameMillis = 1000 / fps;
	}

	/**
	 * The mode is ignored here, while the real Director uses it to fit the base size to the
	 * surface.
	 */
	public void setScaleMode(int mode) {
	}

	public void setBaseSize(int width, int height) {
		baseWidth = width;
		baseHeight = height;
	}

	public WYSize getBaseSize() {
		if (baseWidth == 0 && context != null)
			return getWindowSize();
		return WYSize.make(baseWidth, baseHeight);
	}

	/** The surface's size in pixels, or the display's before the surface is laid out. */
	public WYSize getWindowSize() {
		if (view != null && view.getWidth() > 0)
			return WYSize.make(view.getWidth(), view.getHeight());
		android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return WYSize.make(dm.widthPixels, dm.heightPixels);
	}

	/** Pixels of the surface per base unit. */
	private float scale() {
		return view == null || view.getWidth() == 0 || baseWidth == 0 ? 1 : view.getWidth() / baseWidth;
	}

	/** A point in the surface's pixels (origin top-left) as base units (origin bottom-left). */
	public WYPoint convertToGL(float x, float y) {
		float s = scale();
		return WYPoint.make(x / s, getBaseSize().height - y / s);
	}

	/** A point in base units as the surface's pixels. */
	public WYPoint convertToUI(float x, float y) {
		float s = scale();
		return WYPoint.make(x * s, (getBaseSize().height - y) * s);
	}

	public void addLifecycleListener(IDirectorLifecycleListener l) {
		if (!listeners.contains(l))
			listeners.add(l);
	}

	public void surfaceCreated() {
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(listeners))
			l.onSurfaceCreated();
	}

	public void surfaceChanged(int w, int h) {
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(listeners))
			l.onSurfaceChanged(w, h);
	}

	public void surfaceDestroyed() {
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(listeners))
			l.onSurfaceDestroyed();
	}

	// ----- scenes -----

	public Scene getRunningScene() {
		return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
	}

	public void runWithScene(Scene scene) {
		scenes.add(scene);
		scene.enterTree();
		startClock();
	}

	public void pushScene(Scene scene) {
		Scene old = getRunningScene();
		if (old != null)
			old.exitTree();
		scenes.add(scene);
		scene.enterTree();
	}

	public void popScene() {
		if (scenes.isEmpty())
			return;
		scenes.remove(scenes.size() - 1).exitTree();
		touched = null;
		Scene top = getRunningScene();
		if (top != null)
			top.enterTree();
	}

	public void replaceScene(Scene scene) {
		if (!scenes.isEmpty())
			scenes.remove(scenes.size() - 1).exitTree();
		scenes.add(scene);
		scene.enterTree();
	}

	// ----- clock -----

	private final Runnable frame = new Runnable() {
		public void run() {
			if (!ticking)
				return;
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastFrame) / 1000f;
			lastFrame = now;
			Scene s = getRunningScene();
			if (s != null && !paused)
				s.tick(dt);
			handler.postDelayed(this, frameMillis);
		}
	};

	private void startClock() {
		if (ticking)
			return;
		ticking = true;
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, frameMillis);
	}

	public void pause() {
		paused = true;
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(listeners))
			l.onDirectorPaused();
	}

	public void resume() {
		if (!paused)
			return;
		paused = false;
		lastFrame = SystemClock.uptimeMillis();
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(listeners))
			l.onDirectorResumed();
	}

	public void pauseUI() {
	}

	public void resumeUI() {
	}

	/** Ends the Director: scenes go, the clock stops, the listeners hear it and are dropped. */
	public void end() {
		ticking = false;
		handler.removeCallbacks(frame);
		while (!scenes.isEmpty())
			scenes.remove(scenes.size() - 1).exitTree();
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(listeners))
			l.onDirectorEnded();
		listeners.clear();
		instance = null;
	}

	/** Writes a plain image of the screen's base size to path and reports it to the listeners. */
	public void makeScreenshot(final String path) {
		Bitmap b = Bitmap.createBitmap((int) getBaseSize().width, (int) getBaseSize().height, Bitmap.Config.ARGB_8888);
		// Always a blank white picture, while the real Director captures the rendered frame.
		b.eraseColor(Color.WHITE);
		try (FileOutputStream out = new FileOutputStream(path)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		handler.post(new Runnable() {
			public void run() {
				for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(listeners))
					l.onDirectorScreenCaptured(path);
			}
		});
	}

	// ----- input -----

	/** The modal node on top of the running scene (an open dialog), if any. */
	public Node getTopModal() {
		Scene s = getRunningScene();
		if (s == null)
			return null;
		for (int i = s.getChildren().size() - 1; i >= 0; i--) {
			Node c = s.getChildren().get(i);
			if (c.isModal() && c.isVisible())
				return c;
		}
		return null;
	}

	/** Touchable nodes under root in the order they get a touch. */
	public ArrayList<Node> touchOrder(Node root) {
		ArrayList<Node> all = new ArrayList<Node>();
		collect(root, all);
		Collections.reverse(all);
		Collections.sort(all, (a, b) -> Integer.compare(a.getTouchPriority(), b.getTouchPriority()));
		return all;
	}

	private void collect(Node n, ArrayList<Node> out) {
		if (!n.isVisible() || !n.isEnabled())
			return;
		if (n.isTouchEnabled())
			out.add(n);
		for (Node c : n.getChildren())
			collect(c, out);
	}

	/** A touch from the surface view, in its pixels. */
	public boolean dispatchTouch(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			touched = null;
			Node root = getTopModal() != null ? getTopModal() : getRunningScene();
			if (root == null || paused)
				return false;
			WYPoint p = convertToGL(event.getX(), event.getY());
			for (Node n : touchOrder(root)) {
				if (n.hitTest(p.x, p.y) && n.wyTouchesBegan(event)) {
					touched = n;
					break;
				}
			}
			return true;
		}
		case MotionEvent.ACTION_MOVE:
			if (touched != null)
				touched.wyTouchesMoved(event);
			return true;
		case MotionEvent.ACTION_UP:
			if (touched != null) {
				Node n = touched;
				touched = null;
				n.wyTouchesEnded(event);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (touched != null) {
				Node n = touched;
				touched = null;
				n.wyTouchesCancelled(event);
			}
			return true;
		}
		return false;
	}

	/** The back key: an open dialog first, then the running scene. */
	public boolean backKey() {
		Node modal = getTopModal();
		if (modal != null && modal.onModalBack())
			return true;
		Scene s = getRunningScene();
		return s != null && s.backKey();
	}
}
