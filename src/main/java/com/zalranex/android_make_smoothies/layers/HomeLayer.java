/*
 * Builds the home screen on top of the base home layer. It queues one async task per category name
 * to fill MilkShakeApplication.type_icons, adds a settings button, and covers the screen with a
 * logo sprite, which completeLoad hides after a 3-second delay before showing uiLayer. Start
 * either opens the ad flow, which returns through mopubDone, or goes straight to a new game scene
 * built around an OperateLayer; the favorite and shop buttons switch to their own scenes. Opening
 * the settings overlay sets isSet and disables uiLayer, and goBack, which the overlay calls when
 * it closes, undoes both.
 */
package com.zalranex.android_make_smoothies.layers;

import android.app.Activity;

import com.common.android.ads.BannerAds;
import com.zalranex.android_make_smoothies.ActionCreate;
import com.zalranex.android_make_smoothies.GoBack;
import com.zalranex.android_make_smoothies.HomeActivity;
import com.zalranex.android_make_smoothies.MilkShakeApplication;
import com.zalranex.android_make_smoothies.R;
import com.zalranex.android_make_smoothies.mopub.MopubDoneInterface;
import com.zalranex.android_make_smoothies.mopub.MopubLoadingLayer;
import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.audio.Sound;
import com.zenlerix.framework.layers.BaseHomeLayer;
import com.zenlerix.framework.scene.FavoriteScene;
import com.zenlerix.framework.scene.GameScene;
import com.zenlerix.framework.scene.ShopScene;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.zenlerix.framework.util.AsyncTaskFactory;
import com.zenlerix.framework.util.TextureManagerUtil;
import com.zenlerix.framework.util.Utils;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeLayer extends BaseHomeLayer implements GoBack, MopubDoneInterface {

	/**
	 * Static, so it is shared by every HomeLayer; it is set when start is pressed.
	 */
	public static boolean isStart = false;
	
	private SettingLayer settingLayer;
	private boolean isSet = false;
	private ArrayList<Texture2D> cacheList = new ArrayList<Texture2D>();
	public boolean isFirst = true;
	private Sound soundStart;
	private MKSprite loadingSprite;

	public HomeLayer() {
		super();
		// The icon map is sized to the category count, and endCount matches the number of icon
		// tasks queued below.
		MilkShakeApplication.type_icons = new HashMap<>(mCategoriesNames.length);

		endCount = mCategoriesNames.length;
		// load the category icons asynchronously
		((Activity) Director.getInstance().getContext()).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				int s = mCategoriesNames.length;
				// Each task is passed to the factory as both of its arguments.
				for (int i = 0; i < s; i++) {
					String name = mCategoriesNames[i];
					System.out.println(name);
					GetIconTexThread task = new GetIconTexThread(i, name);
					AsyncTaskFactory.getNewInstance().addSyncTask(task, task);
				}
			}
		});

		soundStart = mAudio.newSound("audio/start.mp3");
		
		// Starts the scale action from ActionCreate on the start button.
		startBtn.runAction(ActionCreate.createScale());

		Sprite settingSprite = Sprite.make(mTextureManagerUtil.createTexture("images/homeUI/ui02_btn_setting.png",
				cacheList));

		Button settingBtn = Button.make(settingSprite, null, null, null, this, "settingClick");
		settingBtn.setPosition(260, 740);
		uiLayer.addChild(settingBtn,2);
		
		// Z-order 100 keeps the logo above the settings overlay (50) and the other children added
		// here until completeLoad hides it.
		loadingSprite = new MKSprite(TextureManagerUtil.getInstance().createTexture("images/homeUI/ui02_logo.jpg", null));
		loadingSprite.setAnchor(0,0);
		loadingSprite.setPosition(0, 0);
		addChild(loadingSprite,100);
		
	}

	public void settingClick() {
		// isSet routes the back key to the overlay, and disabling uiLayer keeps the home buttons
		// from reacting under the overlay.
		isSet = true;
		uiLayer.setEnabled(false);
		settingLayer = new SettingLayer(this);
		addChild(settingLayer,50);
	}

	@Override
	public void makeHomeLayer() {
		// The three arrays are parallel by index; entry 5 is the play button at (240, 250), and
		// entry 1 has no image path.
		spriteX = new int[] { 0, 0, 420, 340, 70, 240 };
		spriteY = new int[] { 0, 0, 740, 740, 740, 250 };
		spritePath = new String[] { "images/ui/ui02_background play 960.jpg", null, "images/ui/ui02_btn_shop.png",
				"images/ui/ui02_btn_fav.png", "images/ui/ui02_btn_more.png", "images/ui/ui02_btn_play.png" };
		
		labelCancel = Label.make(" ");
		labelOk = Label.make(" ");
	}

	@Override
	public boolean onBack() {
		// Returns true only when an open overlay was closed; otherwise it reports that the back
		// press was not handled here.
		boolean flag = false;
		if (isSet) {
			settingLayer.closeClick();
			flag = true;
		}

		return flag;
	}

	@Override
	public void onStartClicked() {
		HomeActivity.playSound(soundStart, 1.0f);
		
		HomeLayer.isStart = true;
		isFirst = true;
		
		// The ad opens only when ads are enabled, the loading layer has not been shown and
		// IS_SHOW_ADS is false; passing this makes mopubDone continue into the game.
		if(InAppBilling.isShowADs() && !MopubLoadingLayer.isShowedLayer && !MilkShakeApplication.IS_SHOW_ADS){
			HomeActivity.showAds(true, this);
		}else{
			// The layer and its scene are linked both ways before the switch.
			OperateLayer opLayer = new OperateLayer();
			GameScene gameScene = new GameScene(opLayer);
			opLayer.setGameScene(gameScene);
			BaseActivity.changeScene(gameScene);
		}
	}

	@Override
	public void mopubDone() {
		// Pops the ad scene first, then waits 0.2 s before building the same game scene that the
		// direct path builds.
		HomeActivity.popScene();
		
		DelayTime dt = DelayTime.make(0.2f);
		dt.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int arg0, float arg1) {
			}
			
			@Override
			public void onStop(int arg0) {
				OperateLayer opLayer = new OperateLayer();
				GameScene gameScene = new GameScene(opLayer);
				opLayer.setGameScene(gameScene);
				BaseActivity.changeScene(gameScene);
			}
			
			@Override
			public void onStart(int arg0) {
				
			}
		});
		
		runAction(dt);
	}
	
	@Override
	public void onFavoriteClicked() {
		FavoriteScene fScene = new FavoriteScene(new FavoriteLayer());
		BaseActivity.changeScene(fScene);
	}

	@Override
	public void onRestoreClicked() {
		// With no network, an OK dialog with the network-closed message is shown instead of
		// starting a restore.
		if(!Utils.checkNetwork(context)){
			Dialog dialog = MKDialogFactory.getInstance().createDialog(null, context.getString(R.string.str_networkclose));
			labelOk.setText("OK");
			dialog.addButton(btnOk, labelOk,null);
			dialog.show(true);
		}else{
			super.onRestoreClicked();
		}
		
	}

	@Override
	public void onShopClicked() {
		ShopScene sScene = new ShopScene(new ShopLayer());
		BaseActivity.changeScene(sScene);
	}

	@Override
	public void completeLoad() {
		// The logo stays up for 3 s after loading completes; the delay runs on loadingSprite
		// itself.
		DelayTime dt = DelayTime.make(3f);
		dt.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int arg0, float arg1) {
			}
			
			@Override
			public void onStop(int arg0) {
				loadingSprite.setVisible(false);
				showUiAnim();
			}
			
			@Override
			public void onStart(int arg0) {
				
			}
		});
		
		loadingSprite.runAction(dt);
	}
	
	public void showUiAnim(){
		uiLayer.setVisible(true);
	}

	@Override
	public void resume(boolean isResumed) {
		super.resume(isResumed);
		// Any banner is removed on every resume of the home screen.
		BannerAds.getInstance(context).remove();
		
		// This runs only on a fresh resume (isResumed false) and only once per start, since isFirst is
		// cleared when the ad is shown; onStartClicked sets it again.
		if(!isResumed && InAppBilling.isShowADs() && !MopubLoadingLayer.isShowedLayer && !MilkShakeApplication.IS_SHOW_ADS && isFirst){
			DelayTime dt = DelayTime.make(0.05f);
			dt.setCallback(new Action.Callback() {
				
				@Override
				public void onUpdate(int arg0, float arg1) {
				}
				
				@Override
				public void onStop(int arg0) {
					isFirst = false;
					// Passes no listener, unlike onStartClicked, so no game scene follows this ad.
					HomeActivity.showAds(true, null);
				}
				
				@Override
				public void onStart(int arg0) {
				}
			});
			
			runAction(dt);
		}
	}
	

	
	@Override
	protected void destory() {
		super.destory();
	}

	@Override
	public void goBack() {
		// Called by SettingLayer after it removes itself, so the home buttons work again and the
		// back key is no longer sent to the overlay.
		isSet = false;
		uiLayer.setEnabled(true);
	}



}
