package com.zenlerix.framework.widget;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;

/**
 * Makes the item buttons of an MKScrollView, one per position.
 */
public abstract class MKAdapter {
	protected MKScrollView mMKScrollView;

	public abstract int getCount();

	/** The button of a position; the scroll view passes a null convertView. */
	public abstract Button getView(int position, Button convertView, Node parent);

	/** Asks the scroll view to make its items again. */
	public void notifyDataSetChanged() {
		// Before a scroll view is set this does nothing.
		if (mMKScrollView != null)
			mMKScrollView.rebuild();
	}

	/**
	 * Set by MKScrollView.setAdapter.
	 */
	void setScrollView(MKScrollView view) {
		mMKScrollView = view;
	}
}
