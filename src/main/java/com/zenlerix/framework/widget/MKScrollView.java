package com.zenlerix.framework.widget;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYPoint;

import java.util.ArrayList;

/**
 * A view of the size set by setSize that shows its adapter's buttons from its top-left corner and
 * scrolls them with a drag along its direction. Items wholly outside the view are hidden, so they
 * take no touches.
 */
public abstract class MKScrollView extends Node {
	public interface MKOnViewItemClick {
		void onItemClick(int position, Button convertView);
	}

	/** The item buttons by position. */
	public ArrayList<Button> nodeCache = new ArrayList<Button>();
	protected MKAdapter mAdapter;
	protected MKOnViewItemClick mListener;
	protected boolean vertical = true;
	protected int space;
	/** How far the items are scrolled: up for vertical, left for horizontal. */
	protected float offset;
	private float lastX, lastY;

	public MKScrollView() {
		setTouchEnabled(true);
	}

	public void setAdapter(MKAdapter adapter) {
		mAdapter = adapter;
		// The adapter's buttons target this view's onItemClick, so the link is made before rebuild
		// asks for them.
		adapter.setScrollView(this);
		rebuild();
	}

	/** Makes every item again from the adapter. */
	void rebuild() {
		// Old buttons go first, so the children hold only the current items and nodeCache indexes
		// stay the positions.
		for (Button b : nodeCache)
			removeChild(b, true);
		nodeCache.clear();
		int count = mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			Button b = mAdapter.getView(i, null, this);
			// The top-left corner is the point layoutItems positions.
			b.setAnchor(0, 1);
			addChild(b);
			nodeCache.add(b);
		}
		layout();
	}

	/**
	 * Places the items unscrolled, by their top-left corners in the view's space, and returns the
	 * length of the content along the scroll direction.
	 */
	protected abstract float layoutItems();

	/** Lays the items out at the current offset, kept within bounds, and hides those outside. */
	protected void layout() {
		// max is negative when the content is shorter than the view, and the outer max then pins
		// the offset to 0.
		float max = layoutItems() - (vertical ? getHeight() : getWidth());
		// e.g. content 500 long in a view 300 high keeps the offset within 0..200.
		offset = Math.max(0, Math.min(offset, max));
		for (Button b : nodeCache) {
			// layoutItems has just reset the positions, so the offset is applied once, not added
			// to the last layout.
			float x = b.getPositionX() - (vertical ? 0 : offset);
			float y = b.getPositionY() + (vertical ? offset : 0);
			b.setPosition(x, y);
			// Shown only when some part overlaps the view; x is the left edge and y the top edge.
			b.setVisible(x < getWidth() && x + b.getWidth() > 0 && y > 0 && y - b.getHeight() < getHeight());
		}
	}

	public void onItemClick(int position) {
		if (mListener != null)
			mListener.onItemClick(position, nodeCache.get(position));
	}

	public void setOnVewItemClick(MKOnViewItemClick listener) {
		mListener = listener;
	}

	/**
	 * Takes effect at the next layout; the items are not laid out again here.
	 */
	public void setVertical(boolean vertical) {
		this.vertical = vertical;
	}

	public void setHorizontal(boolean horizontal) {
		vertical = !horizontal;
	}

	public void setSize(int w, int h) {
		setContentSize(w, h);
		// Laying out again makes the offset limit follow the new size.
		layout();
	}

	/**
	 * Takes effect at the next layout.
	 */
	public void setSpace(int space) {
		this.space = space;
	}

	/** Scrolls to the given offset; 0 is the top. */
	public void setOffsetY(int y) {
		offset = y;
		layout();
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		WYPoint p = Director.getInstance().convertToGL(event.getX(), event.getY());
		lastX = p.x;
		lastY = p.y;
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		WYPoint p = Director.getInstance().convertToGL(event.getX(), event.getY());
		// A finger moving up scrolls a vertical view forward, moving left a horizontal one; e.g.
		// 30 px up adds 30.
		offset += vertical ? p.y - lastY : lastX - p.x;
		lastX = p.x;
		lastY = p.y;
		layout();
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		return true;
	}
}
