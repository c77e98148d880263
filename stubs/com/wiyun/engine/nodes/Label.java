/* Stand-in for WiEngine's Label: a text node, sized by an estimate of its text. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYColor3B;

public class Label extends Node {
	private String text;
	private final float fontSize;
	private final float lineWidth;

	protected Label(String text, float fontSize, float lineWidth) {
		this.fontSize = fontSize;
		this.lineWidth = lineWidth;
		setText(text);
	}

	public static Label make(String text) {
		return new Label(text, 24, 0);
	}

	public static Label make(String text, float fontSize) {
		return new Label(text, fontSize, 0);
	}

	/**
	 * fontName, smooth and alignment are ignored in this stub, whereas WiEngine's Label draws its
	 * text in that font and alignment.
	 */
	public static Label make(String text, float fontSize, String fontName, boolean smooth, float lineWidth, int alignment) {
		return new Label(text, fontSize, lineWidth);
	}

	public void setText(String text) {
		this.text = text;
		float w = text == null ? 0 : text.length() * fontSize * 0.5f;
		int lines = lineWidth > 0 ? Math.max(1, (int) Math.ceil(w / lineWidth)) : 1;
		setContentSize(lineWidth > 0 ? Math.min(w, lineWidth) : w, lines * fontSize);
	}

	public String getText() {
		return text;
	}

	public void setColor(WYColor3B color) {
	}

	public void setFontPath(String path, boolean isFile) {
	}
}
