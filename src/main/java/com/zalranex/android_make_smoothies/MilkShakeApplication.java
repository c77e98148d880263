/*
 * Sets app-wide framework settings when the process starts: the platform, the version number, the
 * package name, the ads flag and the dialog image paths. Activities are created after
 * Application.onCreate, so they read these values already set. It also holds asset path constants
 * and shared static lists.
 */
package com.zalranex.android_make_smoothies;

import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;

public class MilkShakeApplication extends BaseApplication {
	public static final String IMAGE_INGREDIENTS_PATH = "images/ingredients/";
	public static final String SOUNDS_PATH = "audio/";

	/**
	 * Audio asset paths; each one starts with SOUNDS_PATH, "audio/".
	 */
	public interface Sounds {

		String START = "audio/start.mp3";

		String DELETE = "audio/delete.mp3";
		String EAT = "audio/eat.mp3";
		String ADD = "audio/add.mp3";
		String DRINK = "audio/drinking.mp3";
		String SHAKER = "audio/shaker.mp3";
		String SQUEEZE = "audio/mixing.mp3";
		String ADD_MILK = "audio/add_liquid.mp3";
		String ADD_WATER = "audio/add_water.mp3";
		String SELECT = "audio/select.mp3";
		String BACK = "audio/pre.mp3";
		String NEXT = "audio/next.mp3";
		String RESET = "audio/reset.mp3";
		String BG = "audio/bg_beach.mp3";

	}

	public static String[] itemName;

	/**
	 * A static texture list, shared across the app for the life of the process.
	 */
	public static ArrayList<Texture2D> texList = new ArrayList<Texture2D>();
	public static boolean isshowAD = false;

	@Override
	public void onCreate() {

		super.onCreate();
		// These are set after super.onCreate, so they replace any values the base class sets
		// there.
		BaseApplication.PLATFORM = BaseActivity.PLATFORM_GOOGLE_PLAY;
		BaseApplication.VERSION = 9;
		BaseApplication.appPackageName = this.getPackageName();
		// HomeActivity.onResume shows ads only while this stays false.
		BaseApplication.IS_SHOW_ADS = false;
		MKDialogFactory.getInstance().setBgPath("images/ui/popup.png");
		MKDialogFactory.getInstance().setBtnPath(
				"images/ui/ui02_btn_yes.png");
		MKDialogFactory.getInstance().setBntCanclePath(
				"images/ui/ui02_btn_no.png");
		MKDialogFactory.getInstance().setOkPath(
				"images/ui/ui02_btn_yes.png");
	}

}
