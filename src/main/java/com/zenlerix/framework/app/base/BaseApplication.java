package com.zenlerix.framework.app.base;

import android.app.Application;

import com.wiyun.engine.opengl.Texture2D;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Application base holding the static settings every screen reads. onCreate creates the external
 * folders for the screenshot, share, album and favorite images.
 */
public class BaseApplication extends Application {
	// Design size; BaseActivity swaps the two in landscape.
	public static float BASE_WIDTH = 480, BASE_HEIGHT = 800;
	public static float BEST_SCALE;
	public static int BEST_WIDTH, BEST_HEIGHT;
	public static float SCREEN_WIDTH, SCREEN_HEIGHT;
	public static int THUMBNAIL_IMAGE_WIDTH, THUMBNAIL_IMAGE_HEIGHT;
	public static int PLATFORM, VERSION;
	public static boolean DEBUG_INFO = false, IAP_TEST = false, IS_SHOW_ADS, IS_LINE_FEED, isLandSpace;
	public static String appPackageName;
	// Category name -> icon textures, filled by the home layer.
	public static HashMap<String, ArrayList<Texture2D>> type_icons = new HashMap<String, ArrayList<Texture2D>>();
	public static String ICON_PATH = "images/icons/", IMAGE_PATH = "images/";
	// Folder paths, without a trailing separator.
	public static String EXTERNAL_FOLDER_TEMP, EXTERNAL_FOLDER_SHARE_PATH, EXTERNAL_FOLDER_ALBUM_PATH,
			EXTERNAL_FOLDER_FAVORITE_PATH, EXTERNAL_FOLDER_FAVORITE_THUMBNAIL_PATH;

	/**
	 * Application.onCreate runs before any activity, so the folder paths are set before a screen
	 * reads them.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		File root = getExternalFilesDir(null);
		EXTERNAL_FOLDER_TEMP = makeFolder(root, "temp");
		EXTERNAL_FOLDER_SHARE_PATH = makeFolder(root, "share");
		EXTERNAL_FOLDER_ALBUM_PATH = makeFolder(root, "album");
		EXTERNAL_FOLDER_FAVORITE_PATH = makeFolder(root, "favorite");
		EXTERNAL_FOLDER_FAVORITE_THUMBNAIL_PATH = makeFolder(root, "favorite_thumbnail");
	}

	/**
	 * The result of mkdirs is ignored: an existing folder is fine, and the path is returned either
	 * way.
	 */
	private static String makeFolder(File root, String name) {
		File f = new File(root, name);
		f.mkdirs();
		// getPath has no trailing separator; callers add one or use AndroidFileIO.join.
		return f.getPath();
	}
}
