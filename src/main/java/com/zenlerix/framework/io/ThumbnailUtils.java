package com.zenlerix.framework.io;

import android.graphics.Bitmap;

/**
 * Thumbnails for the favorites list.
 */
public class ThumbnailUtils {

	/**
	 * Scales the source to cover width x height and crops the centre; a null source gives null.
	 */
	public static Bitmap extractThumbnail(Bitmap source, int width, int height, boolean recycle) {
		// With recycle, the source bitmap is recycled and must not be used afterwards.
		return android.media.ThumbnailUtils.extractThumbnail(source, width, height,
				recycle ? android.media.ThumbnailUtils.OPTIONS_RECYCLE_INPUT : 0);
	}
}
