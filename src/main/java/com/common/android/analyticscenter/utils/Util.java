package com.common.android.analyticscenter.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Util {
	/**
	 * Reads a meta-data value of the manifest's application element as a String, or null when the
	 * key (or any meta-data) is absent.
	 */
	public static String getMetaData(Context context, String key) {
		try {
			Bundle b = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// metaData is null when the application declares no meta-data at all, hence the check
			// before get.
			Object v = b == null ? null : b.get(key);
			// toString so that numeric or boolean meta-data values also come back as text.
			return v == null ? null : v.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
