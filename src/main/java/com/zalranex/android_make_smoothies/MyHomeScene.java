/*
 * Home scene whose back button first goes to HomeLayer.onBack and shows the exit dialog when that
 * layer does not handle it.
 */
package com.zalranex.android_make_smoothies;

import android.content.SharedPreferences;

import com.zalranex.android_make_smoothies.layers.HomeLayer;
import com.zenlerix.framework.layers.BaseLayer;
import com.zenlerix.framework.scene.HomeScene;

public class MyHomeScene extends HomeScene {
	SharedPreferences mSharedPreferences;

	public MyHomeScene(BaseLayer layer) {
		super(layer);

	}

	@Override
	protected boolean onBackButton() {

		if (currentLayer instanceof HomeLayer) {

			boolean handled = ((HomeLayer) currentLayer).onBack();
			if (handled) {
				return true;
			}
		}
		// otherwise show the exit dialog
		dialog = createDialog(DIALOG_EXIT);
		dialog.show(true);

		// Returns true on every path, so the back press never goes past this scene.
		return true;
	}

	@Override
	public void btnOkClick(Object d) {
		super.btnOkClick(d);
	}

}
