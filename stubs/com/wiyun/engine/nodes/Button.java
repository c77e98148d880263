/*
 * Stand-in for WiEngine's Button: a node with normal, selected, disabled and focused state nodes
 * that calls its selector when a touch goes down and up on it while it is enabled.
 */
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

public class Button extends Node {
	private Node normal, selected, disabled, focused;
	private TargetSelector selector;
	private boolean pressed;

	protected Button(Node normal, Node selected, Node disabled, Node focused, TargetSelector selector) {
		this.normal = normal;
		this.selected = selected;
		this.disabled = disabled;
		this.focused = focused;
		this.selector = selector;
		setTouchEnabled(true);
		if (normal != null)
			setContentSize(normal.getWidth(), normal.getHeight());
	}

	public static Button make(Node normal, Node selected, Node disabled, Node focused) {
		return new Button(normal, selected, disabled, focused, null);
	}

	public static Button make(Node normal, Node selected, Node disabled, Node focused, TargetSelector selector) {
		return new Button(normal, selected, disabled, focused, selector);
	}

	public static Button make(Node normal, Node selected, Node disabled, Node focused, Object target, String selector) {
		return new Button(normal, selected, disabled, focused, new TargetSelector(target, selector, null));
	}

	public void setSelector(TargetSelector selector) {
		this.selector = selector;
	}

	/** New textures for the states; a null texture leaves that state as it is. */
	public void setTexture(Texture2D normalTex, Texture2D selectedTex, Texture2D disabledTex, Texture2D focusedTex) {
		normal = retexture(normal, normalTex);
		selected = retexture(selected, selectedTex);
		disabled = retexture(disabled, disabledTex);
		focused = retexture(focused, focusedTex);
		if (normal != null)
			setContentSize(normal.getWidth(), normal.getHeight());
	}

	private static Node retexture(Node state, Texture2D tex) {
		if (tex == null)
			return state;
		if (state instanceof Sprite) {
			((Sprite) state).setTexture(tex);
			return state;
		}
		return Sprite.make(tex);
	}

	/** The state node that shows now. */
	public Node getCurrentState() {
		if (!isEnabled() && disabled != null)
			return disabled;
		if (pressed && selected != null)
			return selected;
		return normal;
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		pressed = true;
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		WYPoint p = Director.getInstance().convertToGL(event.getX(), event.getY());
		pressed = hitTest(p.x, p.y);
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		WYPoint p = Director.getInstance().convertToGL(event.getX(), event.getY());
		boolean click = pressed && hitTest(p.x, p.y);
		pressed = false;
		if (click && selector != null)
			selector.invoke();
		return true;
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent event) {
		pressed = false;
		return true;
	}
}
