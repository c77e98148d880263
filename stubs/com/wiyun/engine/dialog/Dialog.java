/*
 * Stand-in for WiEngine's Dialog: a modal layer over the running scene with a background, a
 * content label and a row of buttons with labels. A button calls its selector, if any, and the
 * dialog closes; the back key closes it too.
 */
package com.wiyun.engine.dialog;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

public class Dialog extends Layer {
	private Node background;
	private Label content;
	private final ArrayList<Button> buttons = new ArrayList<Button>();
	private final ArrayList<TargetSelector> selectors = new ArrayList<TargetSelector>();

	protected Dialog() {
	}

	/** A dialog with room for a content and buttons. */
	public static Dialog make_3() {
		return new Dialog();
	}

	public void setBackground(Node background) {
		if (this.background != null)
			removeChild(this.background, true);
		this.background = background;
		addChild(background, 0);
	}

	public void setBackgroundPadding(int left, int top, int right, int bottom) {
	}

	public void setContent(Label content) {
		if (this.content != null)
			removeChild(this.content, true);
		this.content = content;
		addChild(content, 1);
	}

	public Label getContent() {
		return content;
	}

	/**
	 * Ignored here: show and dismiss never animate, while WiEngine plays the transition.
	 */
	public void setTransition(DialogTransition transition) {
	}

	public void addButton(Button button, Label label, TargetSelector selector) {
		button.setSelector(new TargetSelector(this, "onButton", new Object[] { buttons.size() }));
		buttons.add(button);
		selectors.add(selector);
		addChild(button, 2);
		if (label != null)
			button.addChild(label, 1);
	}

	public void addTwoColumnsButton(Button b1, Label l1, TargetSelector s1, Button b2, Label l2, TargetSelector s2) {
		addButton(b1, l1, s1);
		addButton(b2, l2, s2);
	}

	/** Places the background in the middle, the content above the row of buttons. */
	private void layout() {
		float cx = getWidth() / 2, cy = getHeight() / 2;
		if (background != null)
			background.setPosition(cx, cy);
		float h = background == null ? 300 : background.getHeight();
		if (content != null)
			content.setPosition(cx, cy + h * 0.15f);
		int n = buttons.size();
		for (int i = 0; i < n; i++) {
			Button b = buttons.get(i);
			b.setPosition(cx + (i - (n - 1) / 2f) * 140, cy - h * 0.3f);
			for (Node c : b.getChildren())
				c.setPosition(b.getWidth() / 2, b.getHeight() / 2);
		}
	}

	public void onButton(int index) {
		TargetSelector s = selectors.get(index);
		if (s != null)
			s.invoke();
		dismiss(true);
	}

	public void show(boolean withAnimation) {
		layout();
		Director.getInstance().getRunningScene().addChild(this, Integer.MAX_VALUE);
	}

	public void dismiss(boolean withAnimation) {
		if (getParent() != null)
			getParent().removeChild(this, true);
	}

	@Override
	protected boolean isModal() {
		return true;
	}

	@Override
	protected boolean onModalBack() {
		dismiss(true);
		return true;
	}
}
