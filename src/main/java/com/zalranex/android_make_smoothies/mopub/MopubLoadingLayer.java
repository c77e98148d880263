/*
 * Shows a logo screen while a full-screen ad, either cross-promotion or interstitial depending on
 * isCross, is requested after a 0.2 second delay. The chosen ad singleton gets this layer as its
 * listener. A failure or collapse of that ad calls onFullFailed, which detaches the listener and
 * hands control to the MopubDoneInterface callback if one is set, or else pops the scene. About
 * 300 ms later it clears the shared IS_SHOW_ADS and isShowedLayer flags. In NORMAL_MODE a 5 second
 * timeout performs the same exit; DELAY_MODE has no timeout and waits for the ad callbacks.
 */
package com.zalranex.android_make_smoothies.mopub;

import android.os.Handler;
import android.util.Log;

import com.common.android.ads.AdsErrorCode;
import com.common.android.ads.BannerAds;
import com.common.android.ads.CrosspromoAds;
import com.common.android.ads.InterstitialAds;
import com.common.android.ads.listener.CrosspromoAdsListener;
import com.common.android.ads.listener.InterstitialAdsListener;
import com.zalranex.android_make_smoothies.HomeActivity;
import com.zalranex.android_make_smoothies.MilkShakeApplication;
import com.zenlerix.framework.layers.BaseLayer;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;

public class MopubLoadingLayer extends BaseLayer implements
		CrosspromoAdsListener, InterstitialAdsListener {
	private ArrayList<Texture2D> cacheList = new ArrayList<Texture2D>();
	public static final int DELAY_MODE = 101;
	public static final int NORMAL_MODE = 102;

	private int mopub_mode = NORMAL_MODE;
	private boolean isCross = false;
	/**
	 * Static flag cleared on both exit paths; nothing in this class sets it to true.
	 */
	public static boolean isShowedLayer=false;
	private MopubDoneInterface m_done=null;
	/**
	 * When set before the layer exits, the callback replaces popping the scene on both the timeout
	 * path and the failure or collapse path.
	 */
	public void setMopubDoneCallback(MopubDoneInterface done)
	{
		m_done=done;
	}

	public MopubLoadingLayer(boolean isCross, int mode) {
		// Mode and isCross are stored first because initLayer and showFull both read them.
		mopub_mode = mode;
		this.isCross = isCross;
		initLayer();
		showFull();
	}

	private void showFull() {
		if (isCross)
			CrosspromoAds.getInstance(context).setAdsListener(this);
		else
			InterstitialAds.getInstance(context).setAdsListener(this);
		// The ad is shown from this DelayTime's onStop, 0.2 seconds after the action starts
		// running on the layer.
		DelayTime dt = DelayTime.make(0.2f);
		dt.setCallback(new Action.Callback() {

			@Override
			public void onUpdate(int arg0, float arg1) {

			}

			@Override
			public void onStop(int arg0) {

				if (isCross)
					CrosspromoAds.getInstance(context).show();
				else
					InterstitialAds.getInstance(context).show();

			}

			@Override
			public void onStart(int arg0) {

			}
		});
		runAction(dt);
	}

	@Override
	public void jOnEnter() {
		super.jOnEnter();
		// Entering the layer removes the banner ad before the full-screen ad appears.
		BannerAds.getInstance(context).remove();
	}

	private void initLayer() {
		MKSprite bg = new MKSprite(mTextureManagerUtil.createTexture(
				"images/homeUI/ui02_logo.jpg", cacheList));
		bg.setPosition(MilkShakeApplication.BASE_WIDTH * 0.5f,
				MilkShakeApplication.BASE_HEIGHT * 0.5f);
		addChild(bg, 0);
		// Leave the loading screen on its own if the ad has not closed it in time
		if (mopub_mode == NORMAL_MODE) {
			DelayTime dt = DelayTime.make(5f);
			dt.setCallback(new Action.Callback() {

				@Override
				public void onUpdate(int arg0, float arg1) {

				}

				@Override
				public void onStop(int arg0) {
					// IS_SHOW_ADS is cleared only 0.3 seconds after the exit, while isShowedLayer
					// is also cleared at once at the end of this callback.
					DelayTime dt =  DelayTime.make(0.3f);
					dt.setCallback(new Action.Callback() {
						
						@Override
						public void onUpdate(int arg0, float arg1) {
							
						}
						
						@Override
						public void onStop(int arg0) {
							Log.e("1", "showdelay3");
							MilkShakeApplication.IS_SHOW_ADS=false;
							isShowedLayer =false;
						}
						
						@Override
						public void onStart(int arg0) {
							
						}
					});
					runAction(dt);
					if (isCross)
						CrosspromoAds.getInstance(context).setAdsListener(null);
					else
						InterstitialAds.getInstance(context)
								.setAdsListener(null);

					// Without a callback, the exit pops the scene from HomeActivity.
					if(m_done!=null)
					{
						m_done.mopubDone();
					}else
					{
						HomeActivity.popScene();
					}
					isShowedLayer =false;
				}

				@Override
				public void onStart(int arg0) {

				}
			});
			runAction(dt);
		}
	}
	/**
	 * Shared exit for the failure and collapse callbacks of both ad types.
	 */
	public void onFullFailed()
	{
		if (DELAY_MODE == mopub_mode) {
			if (isCross)
				CrosspromoAds.getInstance(context).setAdsListener(null);
			else
				InterstitialAds.getInstance(context).setAdsListener(null);
		}
		if (isCross)
			CrosspromoAds.getInstance(context).setAdsListener(null);
		else
			InterstitialAds.getInstance(context).setAdsListener(null);
		if(m_done!=null)
		{
			m_done.mopubDone();
		}else
		{
			HomeActivity.popScene();
		}
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one; the flag reset runs 300 ms later on that thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				Log.e("1", "showfailed");
				MilkShakeApplication.IS_SHOW_ADS=false;
				isShowedLayer =false;
			}
		}, 300);
	}

	@Override
	public void onInterstitialLoaded() {

	}

	@Override
	public void onInterstitialFailed(AdsErrorCode errorCode) {
		onFullFailed();
	}

	@Override
	public void onInterstitiaExpanded() {

	}

	@Override
	public void onInterstitiaCollapsed() {
		// A collapse leaves the layer the same way as a failure.
		onFullFailed();
	}

	@Override
	public void onInterstitialClicked() {

	}

	@Override
	public void onCrosspromoLoaded() {

	}

	@Override
	public void onCrosspromoFailed(AdsErrorCode errorCode) {
		onFullFailed();
	}

	@Override
	public void onCrosspromoExpanded() {

	}

	@Override
	public void onCrosspromoCollapsed() {
		onFullFailed();
	}

	@Override
	public void onCrosspromoClicked() {

	}

}
