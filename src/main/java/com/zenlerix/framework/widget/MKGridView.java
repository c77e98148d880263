package com.zenlerix.framework.widget;

import com.wiyun.engine.nodes.Button;

/**
 * A grid of items in rows downward, column items a row, h_space apart across and space apart
 * down, scrolled vertically with bottomMargin of room below the last row.
 */
public class MKGridView extends MKScrollView {
	/**
	 * Must be at least 1: 0 makes layoutItems divide by zero.
	 */
	private int column = 1;
	private int h_space;
	private int bottomMargin;

	@Override
	protected float layoutItems() {
		float w = 0, h = 0;
		for (Button b : nodeCache) {
			w = Math.max(w, b.getWidth());
			h = Math.max(h, b.getHeight());
		}
		int n = nodeCache.size();
		for (int i = 0; i < n; i++)
			nodeCache.get(i).setPosition(i % column * (w + h_space), getHeight() - i / column * (h + space));
		int rows = (n + column - 1) / column;
		// e.g. 5 items, 2 columns, h 100, space 10, margin 20: 3 rows, 330 - 10 + 20 = 340.
		return rows == 0 ? 0 : rows * (h + space) - space + bottomMargin;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public void setRow(int row) {
	}

	public void setH_space(int h_space) {
		this.h_space = h_space;
	}

	public void setBottomMargin(int bottomMargin) {
		this.bottomMargin = bottomMargin;
	}
}
