package com.zenlerix.framework.widget;

import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;

/**
 * The favourite thumbnails, one button each, with the edit flag of the favourites screen.
 */
public class MKFavoriteAdapter extends MKTypeBtnAdapter {
	/**
	 * Stored only; setEdit does not call notifyDataSetChanged.
	 */
	private boolean edit;

	public MKFavoriteAdapter(ArrayList<Texture2D> texs) {
		super(texs);
	}

	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}
}
