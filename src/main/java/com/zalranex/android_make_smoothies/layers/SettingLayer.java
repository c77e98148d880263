/*
 * Draws a dimmed overlay (black, alpha 125) with a settings panel that holds close, music and
 * sound buttons. Each toggle flips its 0/1 field on HomeActivity, swaps the button texture and
 * stores the new value as a float in the "voice" shared preferences. Closing removes the layer
 * from its parent and then notifies the GoBack owner so it can re-enable its own buttons.
 */
package com.zalranex.android_make_smoothies.layers;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalranex.android_make_smoothies.GoBack;
import com.zalranex.android_make_smoothies.HomeActivity;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.layers.BaseLayer;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;

import java.util.ArrayList;

public class SettingLayer extends BaseLayer {
	private String path = "images/homeUI/";
	private ArrayList<Texture2D> cacheList = new ArrayList<Texture2D>();
	private MKSprite bannerSprite;
	private Button closeBtn;
	private Button musicBtn;
	private Button soundBtn;
	/**
	 * The owner that receives goBack after this layer removes itself.
	 */
	private GoBack goBack;

	public SettingLayer(GoBack goBack) {
		super(new WYColor4B(0, 0, 0, 125));
		this.goBack = goBack;
		initLayer();
	}

	private void initLayer() {
		bannerSprite = new MKSprite(mTextureManagerUtil.createTexture(path + "ui02_setting_bg.png", cacheList));
		// Centres the panel on the base design size; the buttons below are children of the panel,
		// so their positions are relative to it.
		bannerSprite.setPosition(BaseApplication.BASE_WIDTH / 2.0f, BaseApplication.BASE_HEIGHT / 2.0f);
		addChild(bannerSprite,1);

		Sprite closeSprite = Sprite.make(mTextureManagerUtil.createTexture(path + "ui02_btn_close.png", cacheList));
		closeBtn = Button.make(closeSprite, null, null, null, this, "closeClick");
		closeBtn.setPosition(344, 191);
		
		bannerSprite.addChild(closeBtn,2);
		
		// If musicVolume is neither 0 nor 1, the path stays empty and no texture is chosen.
		String musicPath = "";
		if (HomeActivity.musicVolume == 1) { 	//  背景音乐打开
			musicPath = path + "ui02_setting_on.png";
		} else if(HomeActivity.musicVolume == 0){ //  背景音乐关闭
			musicPath = path + "ui02_setting_off.png";
		}
		
		Sprite musicSprite = Sprite
				.make(mTextureManagerUtil.createTexture(musicPath, cacheList));
		
		musicBtn = Button.make(musicSprite, null, null, null, this, "musicClick");
		musicBtn.setPosition(240, 103);
		bannerSprite.addChild(musicBtn,2);
		
		String soundPath = "";
		if(HomeActivity.soundVolume == 1){
			soundPath = path + "ui02_setting_on.png";
		} else if(HomeActivity.soundVolume == 0){
			soundPath = path + "ui02_setting_off.png";
		}
		
		Sprite soundSprite = Sprite
				.make(mTextureManagerUtil.createTexture(soundPath, cacheList));
		
		soundBtn = Button.make(soundSprite,null,null,null,this, "soundClick");
		soundBtn.setPosition(240, 42);
		bannerSprite.addChild(soundBtn,2);

	}

	public void closeClick() {
		// Removal comes before the callback, so the owner sees the overlay already gone when
		// goBack runs.
		getParent().removeChild(this, true);
		goBack.goBack();
	}

	public void musicClick() {
		
		// Uses the same "voice" file as soundClick, under the key "musicVoice"; commit writes
		// synchronously.
		SharedPreferences share = context.getSharedPreferences("voice", Context.MODE_PRIVATE);
		
		if (HomeActivity.musicVolume == 1) 
		{
			musicBtn.setTexture(mTextureManagerUtil.createTexture(path + "ui02_setting_off.png", cacheList),null,null,null);
			share.edit().putFloat("musicVoice", 0f).commit();
			HomeActivity.musicVolume = 0;
		} 
		else if (HomeActivity.musicVolume == 0) 
		{
			musicBtn.setTexture(
					mTextureManagerUtil.createTexture(path
							+ "ui02_setting_on.png", cacheList),null,null,null);
			share.edit().putFloat("musicVoice", 1f).commit();
			HomeActivity.musicVolume = 1;
		}
		
		// Applied to the playing background music right away, so switching to 0 silences the
		// current track.
		HomeActivity.bgMusic.setVolume(HomeActivity.musicVolume);
	}

	@Override
	public boolean onBack() {
		// Back closes the overlay and reports the press as handled.
		closeClick();
		return true;
	}
	
	public void soundClick(){
		SharedPreferences share = context.getSharedPreferences("voice", Context.MODE_PRIVATE);
		
		if(HomeActivity.soundVolume == 1){
			soundBtn.setTexture(mTextureManagerUtil.createTexture(path + "ui02_setting_off.png", cacheList),null,null,null);
			// Only the stored flag changes here; effects read HomeActivity.soundVolume when they
			// play.
			share.edit().putFloat("soundVoice", 0f).commit();
			HomeActivity.soundVolume = 0;
		} else if(HomeActivity.soundVolume == 0){
			soundBtn.setTexture(mTextureManagerUtil.createTexture(path + "ui02_setting_on.png", cacheList),null,null,null);
			share.edit().putFloat("soundVoice", 1f).commit();
			HomeActivity.soundVolume = 1;
		}
		
	}
}
