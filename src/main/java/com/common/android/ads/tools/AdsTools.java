package com.common.android.ads.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.inmobi.commons.InMobi;
import com.sponsorpay.SponsorPay;
import com.unity3d.ads.android.UnityAds;
import com.vungle.sdk.VunglePub;

/**
 * Store some tools.
 */
public class AdsTools {
	public final static String VERSION = "1.2.1";
	/**
	 * Check if is tablet.
	 * 
	 * @param context
	 * @return true if is tablet.
	 */
	@SuppressLint("NewApi")
	public static boolean isTablet(Context context) {
		// Both large and xlarge layouts count as tablets; normal and small screens do not.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

	/**
	 * get manifest metadata
	 * 
	 * @param context
	 * @param key
	 * @return the metadata value as a string, or null if not found
	 */
	public static String getMetaData(Context context, String key) {
		// Stays null when the package lookup fails or the key has no entry, so callers must handle
		// a null result.
		String value = null;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle aBundle = info.metaData;
			// If the manifest declares no meta-data at all, metaData is null and so is the value.
			Object objValue = aBundle == null ? null : aBundle.get(key);
			if (objValue != null) {
				// Non-string values such as integers or booleans come back through toString, so a
				// numeric meta-data entry is returned as its decimal text.
				value = objValue.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return value;
	}

	
	/**
	 * Builds one pipe-separated line, for example "AdsSDK:1.2.1|Chartboost:v5.5.3|...". Some
	 * entries are fixed text and others are read from the linked SDKs at runtime.
	 */
	public static String getVersion() {
        StringBuilder builder = new StringBuilder();
        builder.append("AdsSDK:").append(VERSION);
        builder.append("|Chartboost:").append("v5.5.3");
        builder.append("|InMobi:").append(InMobi.getVersion());
        builder.append("|MMSDK:").append("5.4.0-c325424f.a");
        builder.append("|Mopub:").append("4.0.0");
        builder.append("|Fyber:").append(SponsorPay.RELEASE_VERSION_STRING);
        builder.append("|Adcolony:").append("v2.2.2_r2");
        builder.append("|Vungle:").append(VunglePub.getVersionString());
        builder.append("|Unity:").append(UnityAds.getSDKVersion());
        return builder.toString();
    }

}
