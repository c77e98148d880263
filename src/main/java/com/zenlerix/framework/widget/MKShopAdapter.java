package com.zenlerix.framework.widget;

/**
 * Shop rows from two parallel arrays of texture paths, normal and disabled; subclasses make the
 * buttons.
 */
public abstract class MKShopAdapter extends MKAdapter {
	protected String[] normal_texList_path, disable_texList_path;

	public MKShopAdapter(String[] normal_texList_path, String[] disable_texList_path) {
		this.normal_texList_path = normal_texList_path;
		this.disable_texList_path = disable_texList_path;
	}

	@Override
	public int getCount() {
		// The count is the normal array's length; a subclass reading disable_texList_path at the
		// same index needs it at least as long.
		return normal_texList_path.length;
	}
}
