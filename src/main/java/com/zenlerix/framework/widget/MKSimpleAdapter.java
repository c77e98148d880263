package com.zenlerix.framework.widget;

import com.zenlerix.framework.app.iap.InAppBilling;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

/**
 * The icon grid: each icon centred on the item background, with the lock over the icon's corner
 * when the category does not have that position free.
 */
public class MKSimpleAdapter extends MKAdapter {
	private ArrayList<Texture2D> texs;
	private Texture2D lock, itemBg, selectedBg;
	private InAppBilling.Category category;

	public MKSimpleAdapter(ArrayList<Texture2D> texs, Texture2D lock, Texture2D itemBg, Texture2D selectedBg) {
		this.texs = texs;
		this.lock = lock;
		this.itemBg = itemBg;
		this.selectedBg = selectedBg;
	}

	public MKSimpleAdapter(ArrayList<Texture2D> texs, Texture2D lock, Texture2D itemBg, InAppBilling.Category category) {
		// The cast picks the constructor with a selected background, left null, so these buttons
		// have no selected image.
		this(texs, lock, itemBg, (Texture2D) null);
		this.category = category;
	}

	/** Shows other icons and locks, and makes the items again. */
	public void changeContent(ArrayList<Texture2D> texs, InAppBilling.Category category) {
		this.texs = texs;
		this.category = category;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// No textures gives an empty grid.
		return texs == null ? 0 : texs.size();
	}

	@Override
	public Button getView(int position, Button convertView, Node parent) {
		// The selected image is a second copy of the item, so icon and lock show in both states;
		// the click calls the scroll view's onItemClick with this position.
		return Button.make(item(itemBg, position), selectedBg == null ? null : item(selectedBg, position), null, null,
				new TargetSelector(mMKScrollView, "onItemClick(int)", new Object[] { position }));
	}

	/** The background with the icon, and the lock when the item is not free. */
	private Sprite item(Texture2D bg, int position) {
		Sprite s = Sprite.make(bg);
		Sprite icon = Sprite.make(texs.get(position));
		icon.setPosition(s.getWidth() / 2, s.getHeight() / 2);
		s.addChild(icon, 1);
		// Without a category every item shows unlocked.
		if (category != null && !category.isFree(position)) {
			Sprite l = Sprite.make(lock);
			l.setAnchor(1, 1);
			// Top-right corner on the icon's top-right corner; e.g. background 200 wide, icon 100:
			// x = (200 + 100) / 2 = 150.
			l.setPosition((s.getWidth() + icon.getWidth()) / 2, (s.getHeight() + icon.getHeight()) / 2);
			s.addChild(l, 2);
		}
		return s;
	}
}
