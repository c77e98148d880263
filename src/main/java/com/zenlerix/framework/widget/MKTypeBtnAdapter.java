/*
 * Adapter whose count is the texture list's size and whose items are plain buttons showing one
 * texture each; convertView and parent are ignored, so every call makes a new button.
 */
package com.zenlerix.framework.widget;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

/**
 * One button per texture, a click on it is the scroll view's item click.
 */
public class MKTypeBtnAdapter extends MKAdapter {
	protected ArrayList<Texture2D> texList;

	public MKTypeBtnAdapter(ArrayList<Texture2D> texList) {
		this.texList = texList;
	}

	@Override
	public int getCount() {
		return texList.size();
	}

	@Override
	public Button getView(int position, Button convertView, Node parent) {
		// The TargetSelector carries the position, so the scroll view's onItemClick(int) learns
		// which item was pressed; mMKScrollView is set by setAdapter before it calls rebuild.
		return Button.make(Sprite.make(texList.get(position)), null, null, null,
				new TargetSelector(mMKScrollView, "onItemClick(int)", new Object[] { position }));
	}
}
