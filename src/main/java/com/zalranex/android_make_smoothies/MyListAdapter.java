/*
 * Scroll-list adapter with one button per texture; texList_h holds the highlighted texture for the
 * same index. At most one item is highlighted at a time, and tapping it again removes the
 * highlight. btn_click is called by name through the TargetSelector built in getView.
 */
package com.zalranex.android_make_smoothies;

import com.zenlerix.framework.util.TextureManagerUtil;
import com.zenlerix.framework.widget.MKTypeBtnAdapter;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

public class MyListAdapter extends MKTypeBtnAdapter {
	private ArrayList<Texture2D> texList_h;
	/**
	 * -1 means no item is highlighted.
	 */
	private int currentPosition = -1;

	public MyListAdapter(ArrayList<Texture2D> texList,
			ArrayList<Texture2D> texList_h) {
		super(texList);
		this.texList_h = texList_h;
	}

	@Override
	public Button getView(int position, Button convertView, Node parent) {
		// A reused button is returned as it is; a new one stores its position in the selector
		// arguments.
		if (convertView == null) {
			Sprite normal = Sprite.make(texList.get(position));
			convertView = Button.make(normal, null, null, null,
					new TargetSelector(this, "btn_click(int)",
							new Object[] { position }));
		}
		return convertView;
	}

	public void btn_click(int position) {
		// The old highlight is always cleared first. For example, tapping 2 highlights 2, tapping
		// 2 again leaves none highlighted, and tapping 3 after 2 moves the highlight to 3.
		if (currentPosition != -1) {
			mMKScrollView.nodeCache.get(currentPosition).setTexture(
					texList.get(currentPosition), null, null, null);
		}
		if (currentPosition == position)
			currentPosition = -1;
		else {
			currentPosition = position;
			mMKScrollView.nodeCache.get(currentPosition).setTexture(
					texList_h.get(currentPosition), null, null, null);
		}
		// The scroll view is told about every tap, including one that removes the highlight.
		mMKScrollView.onItemClick(position);

	}

	/**
	 * Clears the highlight without notifying the scroll view.
	 */
	public void click() {
		if (currentPosition != -1) {
			mMKScrollView.nodeCache.get(currentPosition).setTexture(
					texList.get(currentPosition), null, null, null);
		}
		currentPosition = -1;
	}

	/**
	 * Recycles both texture lists, so the adapter's textures are not reused after this.
	 */
	public void release() {
		TextureManagerUtil.getInstance().recycle(texList_h, true);
		TextureManagerUtil.getInstance().recycle(texList, true);
	}

}
