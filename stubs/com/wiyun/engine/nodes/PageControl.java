/*
 * Stand-in for WiEngine's PageControl: pages side by side, the current one centred; a swipe goes
 * to the next or previous page and a tap clicks the current one, reported to its callback with
 * node pointers.
 */
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.types.WYPoint;

import java.util.ArrayList;

public class PageControl extends Node {
	public interface IPageControlCallback {
		void onPageChanged(int pageControlPointer, int index);

		void onPageClicked(int pageControlPointer, int index);

		void onPagePositionChanged(int pageControlPointer, int pagePointer, float offset);
	}

	private final ArrayList<Node> pages = new ArrayList<Node>();
	private IPageControlCallback callback;
	private int current;
	private float spacing;
	private float downX;

	protected PageControl() {
		setTouchEnabled(true);
	}

	public static PageControl make() {
		return new PageControl();
	}

	public void setCallback(IPageControlCallback callback) {
		this.callback = callback;
	}

	public void setPageSpacing(float spacing) {
		this.spacing = spacing;
	}

	public void setInitialPage(int index) {
		current = index;
		layout();
	}

	public void addPage(Node page) {
		pages.add(page);
		addChild(page, 0);
		layout();
	}

	public void removePageAt(int index) {
		removeChild(pages.remove(index), true);
		current = Math.max(0, Math.min(current, pages.size() - 1));
		layout();
	}

	public int getPageCount() {
		return pages.size();
	}

	public Node getPage(int index) {
		return pages.get(index);
	}

	/**
	 * The duration is ignored in this stub: the pages are laid out at their new places at once and
	 * onPageChanged is sent in the same call, unlike WiEngine, which slides the pages over that
	 * time.
	 */
	public void gotoPage(int index, float duration) {
		if (pages.isEmpty())
			return;
		current = Math.max(0, Math.min(index, pages.size() - 1));
		layout();
		if (callback != null)
			callback.onPageChanged(getPointer(), current);
	}

	private void layout() {
		for (int i = 0; i < pages.size(); i++) {
			Node p = pages.get(i);
			float offset = (i - current) * (p.getWidth() + spacing);
			p.setPosition(getWidth() / 2 + offset, getHeight() / 2);
			if (callback != null)
				callback.onPagePositionChanged(getPointer(), p.getPointer(), offset);
		}
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		downX = Director.getInstance().convertToGL(event.getX(), event.getY()).x;
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		WYPoint p = Director.getInstance().convertToGL(event.getX(), event.getY());
		float dx = p.x - downX;
		if (dx < -30)
			gotoPage(current + 1, 0.2f);
		else if (dx > 30)
			gotoPage(current - 1, 0.2f);
		else if (callback != null && !pages.isEmpty())
			callback.onPageClicked(getPointer(), current);
		return true;
	}
}
