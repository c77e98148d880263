/*
 * Main activity for the game. On create it starts background music, preloads banner, interstitial
 * and cross-promo ads, starts all three analytics backends and builds the home scene. onResume
 * restarts the music and, on every resume after the first, may push a Mopub loading scene.
 * mopubDone and the static popScene decide which scene resumes once that ad scene closes. onPause
 * pauses the music and stops the news blast. Static flags here outlive a single activity instance.
 */
package com.zalranex.android_make_smoothies;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;

import com.common.android.ads.BannerAds;
import com.common.android.ads.CrosspromoAds;
import com.common.android.ads.InterstitialAds;
import com.common.android.analyticscenter.AnalyticsCenter;
import com.zalranex.android_make_smoothies.layers.HomeLayer;
import com.zalranex.android_make_smoothies.mopub.MopubDoneInterface;
import com.zalranex.android_make_smoothies.mopub.MopubLoadingLayer;
import com.zalranex.android_make_smoothies.mopub.MopubScene;
import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.audio.AndroidAudio;
import com.zenlerix.framework.audio.Audio;
import com.zenlerix.framework.audio.Music;
import com.zenlerix.framework.audio.Sound;
import com.zenlerix.framework.io.AppSettings;
import com.zenlerix.framework.scene.FavoriteScene;
import com.zenlerix.framework.scene.GameScene;
import com.zenlerix.framework.scene.HomeScene;
import com.zenlerix.framework.scene.ShopScene;
import com.zenlerix.framework.sprtite.extend.DynamicSpriteFactory;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.nodes.Director;

public class HomeActivity extends BaseActivity implements MopubDoneInterface {
	/**
	 * Static so that onResume, onPause and the static helpers share one music object.
	 */
	public static Music bgMusic;
	protected Audio mAudio;

	/**
	 * Loaded from the "voice" preferences in playBgMusic, defaulting to 1.0; a soundVolume of 0
	 * silences playSound.
	 */
	public static float musicVolume = 1.0F;
	public static float soundVolume = 1.0F;

	/**
	 * The first onResume runs againDoNewBalst instead of showing ads; onDestroy sets this back to
	 * true.
	 */
	private static boolean isFirstToActivity = true;
	/**
	 * When true, the next onResume skips the ad and resets this flag to false.
	 */
	private static boolean isMopub = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlatformCode(MilkShakeApplication.PLATFORM);
		playBgMusic();
		// The lock-screen receiver is registered only below API 17.
		if (Build.VERSION.SDK_INT < 17) {
			initLockScreenReceiver();
		}
		BannerAds.getInstance(this).setDebugMode(getDebugMode());
		BannerAds.getInstance(this).preload();
		BannerAds.getInstance(this).setAutoShow(false);
		InterstitialAds.getInstance(this).preload();
		CrosspromoAds.getInstance(this).setDebugMode(getDebugMode());
		CrosspromoAds.getInstance(this).preload();
		// Debug mode is set before startSession, so in debug mode the SDKs are not initialized.
		AnalyticsCenter.getInstace().setDebugMode(getDebugMode());
		AnalyticsCenter.getInstace().startSession(this,
				AnalyticsCenter.FLURRY | AnalyticsCenter.ANALYTICS
						| AnalyticsCenter.GOOGLE);
		initNewsBlast();
		BaseApplication.THUMBNAIL_IMAGE_HEIGHT = 400;
		BaseApplication.THUMBNAIL_IMAGE_WIDTH = 300;

	}

	@Override
	protected void init_RateUs() {

	}

	private void playBgMusic() {
		SharedPreferences share = getSharedPreferences("voice",
				Context.MODE_PRIVATE);
		musicVolume = share.getFloat("musicVoice", 1.0f);
		soundVolume = share.getFloat("soundVoice", 1.0f);
		// The audio object is built from the Director's context, cast to Activity.
		mAudio = AndroidAudio.getInstance((Activity) Director.getInstance()
				.getContext());
		bgMusic = mAudio.newMusic("audio/bg_beach.mp3");
		playMusic(bgMusic, true, musicVolume);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}

	@Override
	public void doRestore() {
		InAppBilling.getInstance().restore(BaseApplication.DEBUG_INFO);

	}

	public static void playSound(Sound sound, float volume) {
		if (soundVolume != 0.0f && AppSettings.getInstance().getSoundEnabled()) {
			sound.play(volume);
		}
	}

	@Override
	public void initNecessaryInfo() {
		stringArrayClass = R.array.class;
		showPackageNames = getResources().getStringArray(
				R.array.showPacakgeNames);

		setPublicKey(this.getString(R.string.security_pub_key));

	}

	@Override
	public void createHomeScene() {
		HomeLayer mHomeLayer = new HomeLayer();
		homeScene = new MyHomeScene(mHomeLayer);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Music and ads resume unless both isInitLock and isLock are true.
		if (!isInitLock || !isLock) {
			// Paused music resumes where it stopped; otherwise playMusic starts it again.
			if (bgMusic != null && bgMusic.isPause()) {
				bgMusic.play();
			} else {
				playMusic(bgMusic, true, musicVolume);
			}
			if (isFirstToActivity) {
				isFirstToActivity = false;
				againDoNewBalst();
			} else {
				// An ad scene is pushed only if billing allows ads, no loading layer is already
				// showing, IS_SHOW_ADS is false and the resume does not follow a Mopub return.
				if (InAppBilling.isShowADs()
						&& !MopubLoadingLayer.isShowedLayer
						&& !MilkShakeApplication.IS_SHOW_ADS && !isMopub)
					showAds(false, this);
				isMopub = false;
			}
		}
	}

	@Override
	public void mopubDone() {

		// The scene is popped first, and the sprite factory is resumed only when the 0.2 s delay
		// stops.
		popScene();
		DelayTime dt = DelayTime.make(0.2F);
		dt.setCallback(new Action.Callback() {

			@Override
			public void onUpdate(int tag, float cur) {

			}

			@Override
			public void onStop(int tag) {

				DynamicSpriteFactory.getInstance().resume();
			}

			@Override
			public void onStart(int tag) {

			}
		});
		Director.getInstance().getRunningScene().runAction(dt);

	}

	public static void popScene() {

		// The scene types are recorded before the pop, because currentScene is replaced after it.
		boolean isMopub = currentScene instanceof MopubScene;
		boolean isShopOrFavorite = (currentScene instanceof FavoriteScene || currentScene instanceof ShopScene);
		Director.getInstance().popScene();
		unRegisterTopScene();

		currentScene = getCurrentScene();
		if (currentScene != null)
			if (!isMopub) {
				// After a normal pop, only a HomeScene resumes, and not when the popped scene was
				// the shop or favorites.
				if (!isShopOrFavorite && currentScene instanceof HomeScene) {
					currentScene.onResume(false);
				}

			} else
			// mopub ads call back other scenes
			{
				if (currentScene instanceof FavoriteScene
						|| currentScene instanceof GameScene)
					currentScene.onResume(false);
				if (currentScene instanceof HomeScene) {
					// A set HomeLayer.isStart uses up this return: it is cleared without resuming
					// the home scene.
					if (HomeLayer.isStart) {
						HomeLayer.isStart = false;
					} else {
						currentScene.onResume(false);
					}

				}
			}

	}

	public static void showAds(boolean isCross, MopubDoneInterface mdi) {
		MopubLoadingLayer mdl = new MopubLoadingLayer(isCross, MopubLoadingLayer.NORMAL_MODE);
		if (mdi != null)
			mdl.setMopubDoneCallback(mdi);
		MopubScene ms = new MopubScene(mdl);
		ms.addChild(mdl);
		changeScene(ms);
		// Marked as shown so that onResume does not push a second ad scene on top.
		MopubLoadingLayer.isShowedLayer = true;

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (bgMusic != null && bgMusic.isPlaying()) {
			bgMusic.pause();
		}
		if (mNewsBlast != null) {
			mNewsBlast.breakOff();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// An activity made again in this process starts as the first one did.
		isFirstToActivity = true;

	}

	public static boolean isTablet(Context context) {
		// Screen size values rise from small to xlarge (1 to 4), so >= LARGE counts both large (3)
		// and xlarge (4).
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	@Override
	public int getPlatformCode() {

		return MilkShakeApplication.PLATFORM;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true stops the default back handling, which would finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mSurfaceview.requestFocus();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean getDebugMode() {
		return MilkShakeApplication.DEBUG_INFO;
	}

	@Override
	public boolean enableEvent() {
		return true;
	}

}
