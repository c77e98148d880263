package com.zenlerix.framework.widget;

import com.wiyun.engine.nodes.Button;

/**
 * A single column (vertical) or row (horizontal) of items, space apart.
 */
public class MKListView extends MKScrollView {
	@Override
	protected float layoutItems() {
		float pos = 0;
		for (Button b : nodeCache) {
			if (vertical) {
				b.setPosition(0, getHeight() - pos);
				pos += b.getHeight() + space;
			} else {
				b.setPosition(pos, getHeight());
				pos += b.getWidth() + space;
			}
		}
		// No gap after the last item; e.g. heights 50 and 60, space 10: 50 + 10 + 60 = 120.
		return nodeCache.isEmpty() ? 0 : pos - space;
	}
}
