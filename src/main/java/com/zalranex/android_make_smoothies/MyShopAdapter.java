/*
 * Builds one shop button per position for a scroll view, taking that position's image from the
 * normal and disabled texture path arrays. A click calls onItemClick(int) on the scroll view with
 * the position. Positions 0 to 2 are enabled only when billing reports that package as available.
 */
package com.zalranex.android_make_smoothies;

import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.widget.MKShopAdapter;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

public class MyShopAdapter extends MKShopAdapter{
	public MyShopAdapter(String[] normal_texList_path,
			String[] disable_texList_path) {
		super(normal_texList_path, disable_texList_path);
	}

	@Override
	public Button getView(final int position, Button convertView, Node parent) {
		// A button is built only when none is passed in. A button that is passed in is returned
		// unchanged, so its enabled state is not checked again.
		if (convertView == null){
			convertView = Button.make(Sprite.make(Texture2D.make(normal_texList_path[position])),
					null,
					Sprite.make(Texture2D.make(disable_texList_path[position])),
					null,
					new TargetSelector( mMKScrollView, "onItemClick(int)",new Object[]{ position }));

			if (position <= 2)
				convertView.setEnabled(InAppBilling.getInstance().isPackageAvailable(position));
		}

		return convertView;
	}
}
