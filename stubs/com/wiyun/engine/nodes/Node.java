/*
 * Stand-in for WiEngine's Node, the base of its scene graph: children ordered by z, tag, position,
 * anchor, scale, visibility, enabled state, touch flags, and the actions and schedules
 * that the Director's frame clock runs while the node is in the running scene. Positions are in
 * base units from the parent's bottom-left corner. Nothing is drawn.
 */
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Node {
	private static final Map<Integer, WeakReference<Node>> pointers = new HashMap<Integer, WeakReference<Node>>();
	private static int nextPointer = 1;

	private final int pointer;
	private Node parent;
	private final ArrayList<Node> children = new ArrayList<Node>();
	private int z;
	private int tag = -1;
	private float x, y, width, height;
	protected float anchorX = 0.5f, anchorY = 0.5f;
	protected boolean relativeAnchor = true;
	private float scaleX = 1, scaleY = 1;
	private boolean visible = true, enabled = true, touchEnabled, running;
	private int touchPriority;
	private final ArrayList<Action> actions = new ArrayList<Action>();
	private final ArrayList<Object[]> onceSchedules = new ArrayList<Object[]>();

	public Node() {
		synchronized (pointers) {
			pointer = nextPointer++;
			pointers.put(pointer, new WeakReference<Node>(this));
		}
	}

	/** The node with the given pointer, as callbacks that hand out pointers expect. */
	public static Node from(int pointer) {
		synchronized (pointers) {
			WeakReference<Node> r = pointers.get(pointer);
			return r == null ? null : r.get();
		}
	}

	public int getPointer() {
		return pointer;
	}

	public Node autoRelease() {
		return this;
	}

	public void autoRelease(boolean autoRelease) {
	}

	// ----- tree -----

	public void addChild(Node child) {
		addChild(child, 0);
	}

	public void addChild(Node child, int z) {
		addChild(child, z, child.tag);
	}

	public void addChild(Node child, int z, int tag) {
		if (child.parent != null)
			child.parent.removeChild(child, false);
		child.z = z;
		child.tag = tag;
		int i = children.size();
		while (i > 0 && children.get(i - 1).z > z)
			i--;
		children.add(i, child);
		child.parent = this;
		if (running)
			child.enterTree();
	}

	public void removeChild(Node child, boolean cleanup) {
		if (child == null || child.parent != this)
			return;
		children.remove(child);
		child.parent = null;
		if (child.running)
			child.exitTree();
		if (cleanup)
			child.stopAllActions();
	}

	public void removeChild(int tag, boolean cleanup) {
		removeChild(getChild(tag), cleanup);
	}

	public void removeAllChildren(boolean cleanup) {
		for (Node c : new ArrayList<Node>(children))
			removeChild(c, cleanup);
	}

	public void reorderChild(Node child, int z) {
		if (child.parent == this)
			addChild(child, z, child.tag);
	}

	public Node getChild(int tag) {
		for (Node c : children)
			if (c.tag == tag)
				return c;
		return null;
	}

	public List<Node> getChildren() {
		return children;
	}

	public Node getParent() {
		return parent;
	}

	public int getZOrder() {
		return z;
	}

	public boolean isRunning() {
		return running;
	}

	void enterTree() {
		running = true;
		jOnEnter();
		for (Node c : new ArrayList<Node>(children))
			c.enterTree();
	}

	void exitTree() {
		running = false;
		for (Node c : new ArrayList<Node>(children))
			c.exitTree();
		jOnExit();
	}

	/** Called when the node enters the running scene. */
	public void jOnEnter() {
	}

	/** Called when the node leaves the running scene. */
	public void jOnExit() {
	}

	// ----- geometry -----

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public void setAnchor(float x, float y) {
		anchorX = x;
		anchorY = y;
	}

	public void setRelativeAnchorPoint(boolean relative) {
		relativeAnchor = relative;
	}

	public void setScale(float scale) {
		scaleX = scaleY = scale;
	}

	public float getScale() {
		return scaleX;
	}

	public void setContentSize(float w, float h) {
		width = w;
		height = h;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/** Bottom-left corner and scale in world (base) units. */
	private float[] toWorld() {
		float[] p = parent == null ? new float[] { 0, 0, 1, 1 } : parent.toWorld();
		float sx = p[2] * scaleX, sy = p[3] * scaleY;
		float wx = p[0] + x * p[2], wy = p[1] + y * p[3];
		if (relativeAnchor) {
			wx -= anchorX * width * sx;
			wy -= anchorY * height * sy;
		}
		return new float[] { wx, wy, sx, sy };
	}

	public WYRect getBoundingBoxInWorld() {
		float[] w = toWorld();
		return WYRect.make(w[0], w[1], width * w[2], height * w[3]);
	}

	/** Whether a touch at this world point is the node's. */
	public boolean hitTest(float wx, float wy) {
		return getBoundingBoxInWorld().containsPoint(wx, wy);
	}

	// ----- state -----

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** Enabled with all its ancestors: a disabled layer takes no touches for its children. */
	public boolean isEnabledInTree() {
		return enabled && (parent == null || parent.isEnabledInTree());
	}

	public void setAlpha(int alpha) {
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	// ----- touches -----

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	/** Lower values get a touch first. */
	public void setTouchPriority(int priority) {
		touchPriority = priority;
	}

	public int getTouchPriority() {
		return touchPriority;
	}

	public boolean wyTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesEnded(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesCancelled(MotionEvent event) {
		return false;
	}

	/** A node that takes all touches and the back key while shown, such as a dialog. */
	protected boolean isModal() {
		return false;
	}

	/** The back key while this modal node is on top. */
	protected boolean onModalBack() {
		return false;
	}

	// ----- actions and schedules -----

	public void runAction(Action action) {
		actions.add(action);
		action.start(this);
	}

	/** Runs an action again every frame until it is stopped. */
	public void runActionForever(Action action) {
		runAction(com.wiyun.engine.actions.RepeatForever.make(action));
	}

	public void stopAllActions() {
		actions.clear();
	}

	public void pauseAllActions() {
		for (Action a : actions)
			a.setPaused(true);
	}

	public void resumeAllActions() {
		for (Action a : actions)
			a.setPaused(false);
	}

	public void scheduleOnce(TargetSelector selector, float delay) {
		onceSchedules.add(new Object[] { selector, delay });
	}

	/** One frame of the clock for this node and its children. */
	void tick(float dt) {
		for (Action a : new ArrayList<Action>(actions)) {
			if (!a.isPaused() && actions.contains(a)) {
				a.step(dt);
				if (a.isDone()) {
					actions.remove(a);
					a.finish();
				}
			}
		}
		for (Object[] s : new ArrayList<Object[]>(onceSchedules)) {
			s[1] = (Float) s[1] - dt;
			if ((Float) s[1] <= 0) {
				onceSchedules.remove(s);
				((TargetSelector) s[0]).invoke();
			}
		}
		for (Node c : new ArrayList<Node>(children))
			if (c.parent == this)
				c.tick(dt);
	}
}
