/*
 * Hosts the game engine's GL surface as an abstract launch activity. The static block loads the
 * native engine libraries. onCreate sizes the surface against the base design size, loads settings
 * and starts billing setup, and onSurfaceChanged runs the home scene once the surface matches the
 * requested orientation. A static list mirrors the Director's scene stack, and changeScene,
 * replaceScene and popScene update both and resume the new top scene. Lifecycle callbacks pause
 * and resume the Director and the current scene, and an optional receiver resumes play after
 * unlock. Subclasses supply createHomeScene, initNecessaryInfo and doRestore.
 */
package com.zenlerix.framework.app.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.common.android.IapResult;
import com.common.android.LaunchActivity;
import com.common.android.OnSetupListener;
import com.common.android.gcm.GCMInstance;
import com.common.android.newsblast.NewsBlast;
import com.common.android.newsblast.NewsBlastListener;
import com.zalranex.android_make_smoothies.R;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.audio.MKAudioManager;
import com.zenlerix.framework.audio.Music;
import com.zenlerix.framework.audio.Sound;
import com.zenlerix.framework.io.AppSettings;
import com.zenlerix.framework.scene.BaseScene;
import com.zenlerix.framework.scene.HomeScene;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InlinedApi")
public abstract class BaseActivity extends LaunchActivity implements
		Director.IDirectorLifecycleListener {
	/**
	 * Set when onSurfaceChanged first runs the home scene and cleared in onDestroy, so later
	 * surface changes never start a second home scene.
	 */
	private boolean mStarted;

	static {
		// Loaded when the class is first initialized, so the native code is present before
		// onCreate builds the surface view.
		System.loadLibrary("wiskia");
		System.loadLibrary("xml2");
		System.loadLibrary("wiengine");
		System.loadLibrary("wiengine_binding");
		System.loadLibrary("wisound");
	}

	public static final int PLATFORM_GOOGLE_PLAY = 32;
	public static final int PLATFORM_AMAZON = 33;
	public static final int PLATFORM_SAMSUNG = 34;

	protected SharedPreferences mSharedPreferences;

	protected WYGLSurfaceView mSurfaceview;

	protected boolean isFirstInstall = false;
	/**
	 * Google Cloud Messaging
	 */
	protected GCMInstance mGCM;
	/**
	 * News Blast
	 */
	public static NewsBlast mNewsBlast;

	/**
	 * Settings
	 */
	protected AppSettings mAppSettings;

	protected InAppBilling mInAppBilling;

	/**
	 * Passed with showPackageNames to InAppBilling.getInstance in onCreate, after
	 * initNecessaryInfo has run, so a subclass can set both there.
	 */
	protected Class<?> stringArrayClass;

	protected String[] showPackageNames;

	protected String[] mCategoriesNames;// 从xml中获取
	/**
	 * Set true by the setup listener whatever the result, just before IabSetupFinished is called.
	 */
	public static boolean isIabSetupFinished = false;

	/**
	 * The setup listener sets this only when setup fails outside debug mode, since no doRestore
	 * runs in that case.
	 */
	public static boolean restoreFinish = false;

	// Scenes stores the scene structure.
	public static ArrayList<BaseScene> scenes = new ArrayList<BaseScene>();
	/**
	 * Cached top of scenes; each navigation method refreshes it from getCurrentScene after
	 * changing the list.
	 */
	public static BaseScene currentScene = null;

	// Navigation part.
	public static void registerScene(BaseScene scene) {
		// A scene already in the list is skipped, so its position stays the same and it does not
		// become the top.
		if (!scenes.contains(scene))
			scenes.add(scene);
	}

	/**
	 * Does nothing on an empty list.
	 */
	public static void unRegisterTopScene() {
		if (scenes.size() > 0)
			scenes.remove(scenes.size()-1);
	}

	public static BaseScene getCurrentScene() {
		return (scenes.size() > 0) ? scenes.get(scenes.size() - 1) : null;
	}

	/**
	 * Pauses the outgoing scene before pushing, then resumes the new top with false, while app
	 * resume and first start pass true.
	 */
	public static void changeScene(BaseScene scene) {
		currentScene.onPause();
		Director.getInstance().pushScene(scene);
		registerScene(scene);
		currentScene = getCurrentScene();
		if (currentScene != null) {
			currentScene.onResume(false);
		}
	}

	/**
	 * Removes the top entry and appends the new scene, so the list keeps its length, just as the
	 * Director replaces its running scene.
	 */
	public static void replaceScene(BaseScene scene) {
		unRegisterTopScene();
		Director.getInstance().replaceScene(scene);
		registerScene(scene);
		currentScene = getCurrentScene();
		if (currentScene != null) {
			currentScene.onResume(false);
		}
	}

	/**
	 * Pops on the Director first, then drops the list top, so the scene beneath becomes current
	 * and is resumed.
	 */
	public static void popScene() {
		Director.getInstance().popScene();
		unRegisterTopScene();
		currentScene = getCurrentScene();
		if (currentScene != null) {
			currentScene.onResume(false);
		}
	}

	
	protected HomeScene homeScene;

	
	/**
	 * The surface view has to be created and set as content before programBaseSizeInit, which sets
	 * its layout params and asks its parent to relayout.
	 */
	protected void onCreate(Bundle savedInstanceState) {

		// Create a view
		super.onCreate(savedInstanceState);

		mSurfaceview = new WYGLSurfaceView(this, true);
		setContentView(mSurfaceview);

		// Only print debug information when debug flag is YES
		setDebugMode(BaseApplication.IAP_TEST);
		Director.getInstance().setDisplayFPS(BaseApplication.DEBUG_INFO);
		Director.getInstance().setMaxFrameRate(50);

		// Register player to listen to GL surface's events.
		Director.getInstance().addLifecycleListener(this);

		/******************* 获取屏幕适配信息 **************************/
		programBaseSizeInit();

		// 记录当前的窗口大小
		WYSize s = Director.getInstance().getWindowSize();
		// Read after programBaseSizeInit has set the base size and scale mode on the Director.
		BaseApplication.SCREEN_WIDTH = s.width;
		BaseApplication.SCREEN_HEIGHT = s.height;

		/**
		 * 进行必要信息的初始化,sendid,publickey,language...
		 */
		initNecessaryInfo();

		mAppSettings = AppSettings.getInstance();
		// Initialize app settings
		mSharedPreferences = getSharedPreferences("myCustomSharedPrefs",
				MODE_PRIVATE);
		// Settings must be loaded before judgeVolume, which reads the sound flag to set both
		// volumes.
		AppSettings.getInstance().load(mSharedPreferences);
		judgeVolume();

		// 接入支付,返回product对象粗体
		mInAppBilling = InAppBilling.getInstance(this, stringArrayClass,
				showPackageNames);
		mCategoriesNames = InAppBilling.getCategoryNamesFromXML();

		// 初始化去启动购买流程
		setSetupBillingListener(new OnSetupListener() {
			@Override
			public void onIabSetupFinished(IapResult result) {
				// A null result runs only the flag and hook below. In debug mode restore runs even
				// after a failed setup, and outside debug a failed setup marks restore finished
				// without calling doRestore.
				if (result != null) {
					if (BaseApplication.DEBUG_INFO) {
						doRestore();
					} else {
						if (result.isSuccess()) {
							doRestore();
						} else {
							restoreFinish = true;
						}
					}
				}
				isIabSetupFinished = true;
				IabSetupFinished();
			}
		});
		// Started only after the listener is installed, so the result is never missed.
		onStartSetupBilling();
	}

	/**
	 * Called once billing setup has finished.
	 */
	public void IabSetupFinished() {
	}

	/**
	 * CheckInApp Product then Do Restore
	 */
	public abstract void doRestore();

	/**
	 * 初始化标准的相关数据
	 */
	public void programBaseSizeInit() {
		// 获取当前设备的具体参数
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Physical pixel size, used as the display size unless the model check below replaces it.
		float displayWidth = dm.widthPixels;
		float displayHeight = dm.heightPixels;

		// 判断是否是横屏
		BaseApplication.isLandSpace = (((Activity) Director.getInstance()
				.getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || ((Activity) Director
				.getInstance().getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);

		// 平板
		if (android.os.Build.MODEL.equals("KFTHWI")) {
			// For this model the metrics are replaced by fixed portrait values, which the
			// landscape branch turns into 1920×1200.
			displayWidth = 1200 ; 
			displayHeight = 1920;
		}

		// 设置屏幕基础尺寸,并初始化当前屏幕的缩放数据
		if (BaseApplication.isLandSpace) {
			// 平板
			if (android.os.Build.MODEL.equals("KFTHWI")) {
				displayWidth = 1920;
				displayHeight = 1200;
			}
			// In landscape, BASE_WIDTH and BASE_HEIGHT are swapped in place on the shared static
			// fields, once: a second call (a second activity) finds them swapped already.
			if (BaseApplication.BASE_WIDTH < BaseApplication.BASE_HEIGHT)
				swap();
		}

		// 计算屏幕尺寸与客户端效果图标准尺寸之间的比例
		float widthScale = displayWidth / BaseApplication.BASE_WIDTH;
		// For example, with a 720×1280 base on a 1080×1800 display the scales are 1.5 and 1.40625.
		// The smaller one wins, so the drawn area is 1012×1800 and keeps the base aspect ratio,
		// with bars at the sides.
		float heightScale = displayHeight / BaseApplication.BASE_HEIGHT;

		// 基于效果图尺寸的最小比例
		BaseApplication.BEST_SCALE = Math.min(widthScale, heightScale);

		// 适合于标准缩放后的整个绘制屏幕尺寸大小
		BaseApplication.BEST_WIDTH = (int) (BaseApplication.BEST_SCALE * BaseApplication.BASE_WIDTH);
		// The int cast truncates, so the drawn size can be a pixel short of the display.
		BaseApplication.BEST_HEIGHT = (int) (BaseApplication.BEST_SCALE * BaseApplication.BASE_HEIGHT);

		// 让绘制的画面适合屏幕尺寸并直接保持画面显示的具体位置
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				BaseApplication.BEST_WIDTH, BaseApplication.BEST_HEIGHT);
		// Centering splits any leftover space evenly on both sides of the scaled surface.
		lp.gravity = Gravity.CENTER;
		mSurfaceview.setLayoutParams(lp);
		// Without a relayout request the new size would not be applied to the view already in
		// place.
		mSurfaceview.getParent().requestLayout();

		Director
				.getInstance()
				.setScaleMode(1);
		// Receives the base size after any landscape swap.
		Director.getInstance().setBaseSize((int) BaseApplication.BASE_WIDTH,
				(int) BaseApplication.BASE_HEIGHT);

		// 计算缩略图的尺寸
		if (BaseApplication.isLandSpace) {
			// Thumbnail size follows orientation: 200×120 in landscape, 120×200 in portrait.
			BaseApplication.THUMBNAIL_IMAGE_WIDTH = 200;
			BaseApplication.THUMBNAIL_IMAGE_HEIGHT = 120;
		} else {
			BaseApplication.THUMBNAIL_IMAGE_WIDTH = 120;
			BaseApplication.THUMBNAIL_IMAGE_HEIGHT = 200;
		}

		// 640 老设备的设置为原始大小
		if (BaseApplication.BASE_HEIGHT == 640 || BaseApplication.BASE_WIDTH == 640) {
			// Either base side at 640 overrides the thumbnail size above with 240×160 or 160×240.
			if (BaseApplication.isLandSpace) {
				BaseApplication.THUMBNAIL_IMAGE_WIDTH = 240;
				BaseApplication.THUMBNAIL_IMAGE_HEIGHT = 160;
			} else {
				BaseApplication.THUMBNAIL_IMAGE_WIDTH = 160;
				BaseApplication.THUMBNAIL_IMAGE_HEIGHT = 240;
			}
		}
	}

	/**
	 * Holds the old width only while swap exchanges BASE_WIDTH and BASE_HEIGHT.
	 */
	private float tempWidth = 0;

	public void swap() {
		tempWidth = BaseApplication.BASE_WIDTH;
		BaseApplication.BASE_WIDTH = BaseApplication.BASE_HEIGHT;
		BaseApplication.BASE_HEIGHT = tempWidth;
	}

	public abstract void initNecessaryInfo();

	/**
	 * Creates a new NewsBlast that replaces any earlier one, then registers the listener on it.
	 */
	protected void initNewsBlast(NewsBlastListener listener) {
		initNewsBlast();
		mNewsBlast.registerListener(listener);
	}

	protected void initNewsBlast() {
		mNewsBlast = new NewsBlast(this, BaseApplication.PLATFORM);
	}

	/**
	 * Both static helpers do nothing before initNewsBlast or after onDestroy has cleared
	 * mNewsBlast.
	 */
	public static void doNewsBalst() {
		if (mNewsBlast != null) {
			mNewsBlast.doNewsBalst();
		}
	}

	public static void againDoNewBalst() {
		if (mNewsBlast != null) {
			mNewsBlast.continueNews();
			mNewsBlast.doNewsBlast_always();
		}
	}

	/**
	 * The instance is kept so onDestroy can call onDestory on it.
	 */
	protected void initGCM(Context context, String _sendId, Class<?> _targetClass) {
		mGCM = new GCMInstance(context, _sendId, _targetClass);
		mGCM.registerGCM();
	}

	/**
	 * When home key or recent key pressed, this will called.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// The Director's UI and loop pause before the scene's own onPause; any running news blast
		// is then broken off.
		Director.getInstance().pauseUI();
		Director.getInstance().pause();
		if (currentScene != null) {
			currentScene.onPause();
		}
		if (mNewsBlast != null) {
			mNewsBlast.breakOff();
		}
	}

	protected boolean isLock = false;


	/**
	 * When recovery from home key or recent key pressed, this will called.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// Read on every resume because the screen may still be locked when the activity comes
		// back.
		isLock = keyguardManager.inKeyguardRestrictedInputMode();
		// With the receiver registered and the keyguard up, nothing resumes here. The receiver
		// calls onResume again after ACTION_USER_PRESENT.
		if (isInitLock && isLock) {

		} else {
			if (mSurfaceview != null) {
				mSurfaceview.requestFocus();
			}
			Director.getInstance().resumeUI();
			Director.getInstance().resume();
			if (currentScene != null) {
				// The top layer learns the lock state before the scene resumes with true.
				currentScene.getCurrentLayer().onLock(isLock);
				currentScene.onResume(true);
			}
		}
	}


	@Override
	public void onDestroy() {
		// Ending the Director triggers onDirectorEnded, which clears the textures. The scene list
		// and the news blast go with this activity. The receiver is unregistered only if
		// initLockScreenReceiver was called.
		Director.getInstance().end();
		scenes.clear();
		currentScene = null;
		mNewsBlast = null;
		mStarted = false;
		if (mGCM != null)
			mGCM.onDestory();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	public void onDirectorPaused() {
	}

	public void onDirectorResumed() {
	}

	/**
	 * Runs when onDestroy ends the Director; clears the type_icons cache along with every texture.
	 */
	public void onDirectorEnded() {

		Log.d("onDirectorEnded", "removeAllTextures");
		BaseApplication.type_icons.clear();
		TextureManager.getInstance().removeAllTextures();
	}

	public void onDirectorScreenCaptured(String path) {
		// The captured file's texture is dropped first, then the path goes to the top scene's
		// current layer.
		TextureManager.getInstance().removeTexture(path);
		// Add your code here, such as share screen shot via Facebook/Twitter.
		BaseActivity.getCurrentScene().getCurrentLayer()
				.completeScreenShot(path);
	}

	public void onSurfaceCreated() {
	}

	/**
	 * Starts the home scene once the surface matches the requested orientation.
	 */
	public void onSurfaceChanged(int width, int height) {
		// The home scene starts only once the surface's longer side matches the requested
		// orientation, e.g. width ≥ height in landscape; a 1280×720 callback in portrait is
		// ignored.
		boolean isLandscape = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				|| getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		// Avoid surface released while app is terminating.
		if (!mStarted
				&& ((isLandscape && width >= height) || (!isLandscape && height >= width))) {
			// Put only 1 scene on WYGLSurfaceView.
			mStarted = true;
			// createHomeScene must assign homeScene, because it is run and registered right after.
			createHomeScene();
			Director.getInstance().runWithScene(homeScene);
			registerScene(homeScene);
			currentScene = getCurrentScene();
			currentScene.onResume(true);

		}
	}

	public abstract void createHomeScene();

	/**
	 * Called when the surface is destroyed.
	 */
	public void onSurfaceDestroyed() {
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt each time it opens, so item 1 always shows the opposite of the
		// current sound state.
		menu.clear();

		if (AppSettings.getInstance().getSoundEnabled()) {
			menu.add(0, 1, 1, R.string.str_soundOff).setIcon(
					android.R.drawable.ic_lock_silent_mode);
		} else {
			menu.add(0, 1, 1, R.string.str_soundOn).setIcon(
					android.R.drawable.ic_lock_silent_mode_off);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// The setting is toggled first, so judgeVolume and the layer both see the new value.
			mAppSettings.toggleSound();
			judgeVolume();
			getCurrentScene().getCurrentLayer().setVoice(
					AppSettings.getInstance().getSoundEnabled());

			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Volume is all or nothing: 1 for both channels when sound is on, 0 when off.
	 */
	public void judgeVolume() {
		if (AppSettings.getInstance().getSoundEnabled()) {
			// 更新背景音乐的音量
			MKAudioManager.setBackgroundVolume(1);
			MKAudioManager.setEffectVolume(1);

		} else {
			MKAudioManager.setBackgroundVolume(0);
			MKAudioManager.setEffectVolume(0);
		}
	}
	
	/**
	 * Initialize security about Flurry or MobiRate publicKey or others.
	 * 
	 * @param publicKey
	 * @param flurryKey
	 */
	public void initSecurity(String publicKey, String flurryKey) {
		setPublicKey(publicKey);
	}

	// registerPublicKey
	public void registerPublicKey(String publicKey) {
		setPublicKey(publicKey);
	}


	/**
	 * 播放音效
	 * 
	 * @param my_sound
	 * @param v
	 */
	public static void playSound(Sound my_sound, float v) {
		// When sound is off the effect is not started at all, not just muted.
		if (AppSettings.getInstance().getSoundEnabled()) {
			my_sound.play(v);
		}
	}

	/**
	 * 播放背景音效
	 * 
	 * @param backgroundMusic
	 * @param loop
	 * @param v
	 */
	public static void playMusic(Music backgroundMusic, boolean loop, float v) {
		if (AppSettings.getInstance().getSoundEnabled()) {
			// Volume and looping are set before play so the track starts with them.
			backgroundMusic.setVolume(v);
			backgroundMusic.setLooping(loop);
			backgroundMusic.play();
		}
	}


	private LockScreenReceiver receiver;
	protected boolean isInitLock = false;

	/**
	 * Setting isInitLock makes onResume hold back while the keyguard is up; onDestroy unregisters
	 * the receiver only when one was created here.
	 */
	protected void initLockScreenReceiver() {
		isInitLock = true;
		receiver = new LockScreenReceiver();
		IntentFilter intent = new IntentFilter(Intent.ACTION_USER_PRESENT);
		registerReceiver(receiver, intent);
	}

	class LockScreenReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			boolean flag = isMyApp();
			// Reacts only when this app's package owns the top task's top activity.
			if (flag && intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				isLock = false;
				onResume();
			}
		}

	}

	public boolean isMyApp() {
		boolean isMyApp;
		// Only the single most recent task is asked for, and its top activity's package is
		// compared with this app's.
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1); // 获得当前运行的task
		ComponentName cmpNameTemp = null;
		if (runningTaskInfos != null) {
			cmpNameTemp = (runningTaskInfos.get(0).topActivity);
		}
		if (cmpNameTemp == null) {
			isMyApp = false;
		} else {
			if (cmpNameTemp.getPackageName().equals(getPackageName())) {
				isMyApp = true;
			} else {
				isMyApp = false;
			}
		}
		return isMyApp;
	}

}
