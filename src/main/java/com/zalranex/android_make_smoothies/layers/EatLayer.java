/*
 * A drinking screen that shows the finished drink over the chosen background and cup, and lets the
 * player drink by holding the straw. Pressing the straw runs the drink callback repeatedly; each
 * call lowers posY by 3 and clips the drink sprite to that height. Releasing the straw pauses the
 * action and the drinking music. At zero height the straw is disabled and the music stops.
 * drinkMusic is static, shared by instances and created only when null; onRemoved disposes it with
 * the sounds and releases the cached textures.
 */
package com.zalranex.android_make_smoothies.layers;

import android.util.Log;
import android.view.MotionEvent;

import com.common.android.ads.BannerAds;
import com.zalranex.android_make_smoothies.ActionCreate;
import com.zalranex.android_make_smoothies.HomeActivity;
import com.zalranex.android_make_smoothies.R;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.audio.Music;
import com.zenlerix.framework.audio.Sound;
import com.zenlerix.framework.layers.BaseEatLayer;
import com.zenlerix.framework.layers.BaseLayer;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.zenlerix.framework.sprtite.extend.OnMKSpriteTouchListener;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;

public class EatLayer extends BaseEatLayer implements OnMKSpriteTouchListener{
	
	Animate animate;
	
	/**
	 * Static, so it outlives a single layer. onRemoved disposes it and sets it to null, so the
	 * next constructor creates it again.
	 */
	private static Music drinkMusic;
	private Sound soundEat;
	private Sound soundBack;
	private  MKSprite colorCupSprite;
	private ArrayList<Texture2D> cacheList = new ArrayList<Texture2D>();
	private boolean isDrink = false;
	private boolean isPauseBack = false;
	private MKSprite background;
	private MKSprite strawSprite;
	private MKSprite cup;
	private MKSprite tapLogo;
		
	private int touchCount = 0;
	
	private boolean isCanDrink = false;
	
	private CallFunc drink;
	
	private BaseLayer decoLayer = new BaseLayer() {
		
	};
	
	/** 剩余饮料的显示高度*/
	private float posY=363;
	
	private float currentProgress=0;
	
	private WYPoint dstp=WYPoint.make(0, 0);
	private WYPoint drinkp=WYPoint.make(0, 0);
	/** 上一次的喝进度*/
	private float preProgress=0;
	
	/**
	 * 食材：图形,饮料图片路径,背景及杯子纹理
	 * @param eatSprite
	 * @param eatShape
	 * @param drink
	 * @param textures
	 */
	public EatLayer(Sprite eatSprite, Texture2D eatShape,String drink,
			Texture2D... textures) {
		super(eatSprite, eatShape);
		this.setTouchEnabled(true);
		if(drinkMusic == null){
			drinkMusic=mAudio.newMusic("audio/drinking.mp3");
		}
		soundEat=mAudio.newSound("audio/eat.mp3");
		soundBack=mAudio.newSound("audio/pre.mp3");
		// Anchored at the bottom centre, so shrinking the visible height keeps the base fixed at y
		// 208.5 while the top comes down.
		colorCupSprite=new MKSprite(Texture2D.make(drink));		
		colorCupSprite.setPosition(205, 208.5f);
		colorCupSprite.setAnchor(0.5f, 0);
		this.addChild(colorCupSprite,4);
		// 设置可视区域，用来做变形效果
		colorCupSprite.setTextureRect(WYRect.make(0, 0, 281, posY));

		initEatLayer(textures);
	}
	
	
	
	
	/**
	 * 
	 * 初始化餐层
	 * @param textures
	 */
	private void initEatLayer(Texture2D... textures) {
		
		this.addChild(decoLayer,2);
		
		// textures[0] is the background, drawn behind everything at z -1.
		background = new MKSprite(textures[0]);

		background.setAnchor(0, 0);
		background.setPosition(0, 0);
		this.addChild(background, -1);
		
		strawSprite = new MKSprite(mTextureManagerUtil.createTexture("images/ui/straws.png",null));
		strawSprite.setTouchEnabled(true);
		strawSprite.setAutoFit(true);
		strawSprite.setAnchor(0.5f, 0);
		strawSprite.setPosition(150,250.7f);
		strawSprite.setTouchPriority(100);
		strawSprite.setOnMKSpriteTouchListener(this);
		this.addChild(strawSprite,0);
		
		
		// textures[2] is the cup, placed on eatSpriteLayer at z 10.
		cup = new MKSprite(textures[2]);
		cup.setPosition(205, 390);
		cup.setAutoFit(true);
		eatSpriteLayer.addChild(cup,10);
		
		// All three passed textures join cacheList, so onRemoved releases them with the tap hint
		// texture.
		cacheList.add(textures[0]);
		cacheList.add(textures[1]);
		cacheList.add(textures[2]);
		eatSpriteLayer.setTouchPriority(Integer.MAX_VALUE);
		
		tapLogo = new MKSprite(mTextureManagerUtil.createTexture("images/ui/ui02_ttd.png", cacheList));
		tapLogo.setPosition(240, 630);
		this.addChild(tapLogo, 2);
		tapLogo.runAction(ActionCreate.createEatAction());
	}
	
	@Override
	public void onFavoriteClick() {
		// Re-enables the other layers and shows ads before the base favorite handling.
		setOtherLayerEnable(true);
		showADs();
		
		super.onFavoriteClick();
	}
	
	@Override
	public void initNecessaryInfo() {
		//界面坐标
		btnsX=new float[]{10,230,0,320,410};
		btnsY=new float[]{400,715,0,715,715};
		
		//按钮资源
		texturePaths=new String[]{ "images/homeUI/ui02_btn_back.png",
				 "images/homeUI/btn_share.png", 
				 null,
				 "images/homeUI/ui02_btn_fav.png",
				 "images/homeUI/ui02_btn_home.png"};
		
		labelCancel = Label.make(" ");
		labelOk = Label.make(" ");
	}

	@Override
	public void onShareClick() {
		//分享
		sharePicture(context.getString(R.string.email_subject),
				context.getString(R.string.email_content));
	}

	@Override
	public void completeOperate(int operateType, boolean isSuccess) {
		// Brings back the tap hint that screenShot() hid. Only the favorite operation then shows a
		// result dialog.
		tapLogo.setVisible(true);
		Dialog d = null;
		switch(operateType){
		// Only the favorite operation shows a dialog; other types only show the tap logo again.
		case OPERATE_FAVORITE:
			if(isSuccess){
				d = MKDialogFactory.getInstance().createDialog(null, context.getString(R.string.add_favorite_ok));
				d.addButton(btnOk, labelOk, null);
				d.show(true);
			}else{
				d = MKDialogFactory.getInstance().createDialog(null, context.getString(R.string.save_failed));
				d.addButton(btnOk, labelOk, null);
				d.show(true);
			}
			break;
		}
	}


	@Override
	public void startNewOne() {
		Dialog dialog = getDialog(
				context.getString(R.string.restart_title),
				context.getString(R.string.restart_message),DIALOG_RESTART);
		dialog.show(true);
	}
	
	@Override
	public boolean onBack() {
		// Back asks to restart instead of going back.
		startNewOne();
		return true;
	}
	
	@Override
	public void preLayer() {
		HomeActivity.playSound(soundBack, 1f);
		super.preLayer();
	}
	
	@Override
	public void screenShot() {
		// Hides the tap hint so it does not show in the captured image.
		tapLogo.setVisible(false);
		super.screenShot();
	}
	
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		// Counted only for logging. A cancel resets the count to 0, since no end events follow it.
		touchCount++;
		
		Log.i("EatLayer", "wyTouches  Began  touchCount = " + touchCount);
		return super.wyTouchesBegan(event);
	}
	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		touchCount--;
		Log.i("EatLayer", "wyTouches Ended  touchCount = " + touchCount);
		return true;
	}
	@Override
	public boolean wyTouchesCancelled(MotionEvent event) {
		touchCount = 0;
		return true;
	}

	@Override
	public void resume(boolean isResumed) {
		if(InAppBilling.isShowADs()){
			BannerAds.getInstance(context).show();
		}else{
			BannerAds.getInstance(context).remove();
		}
	}
	@Override
	public void pause() {
		super.pause();

	}
	@Override
	public void onClickDownSprite(MKSprite sprite, int tag, MotionEvent event) {
		Log.i("EatLayer", "onClickDownSprite  isPause = "+drinkMusic.isPause());
		// Once the drink is empty, pressing the straw does nothing.
		if(posY<=0){
			return;
		}
		// The CallFunc is created once and reused. A paused action is resumed instead of being
		// started a second time.
		if(drink==null){
			drink=CallFunc.make(this, "drink");
		}
		if(drink.isPaused()){
			strawSprite.resumeAllActions();			
		}else{			
			strawSprite.runActionForever(drink);
		}
		// Paused music resumes where it stopped; otherwise it is started through
		// HomeActivity.playMusic.
		if(drinkMusic.isPause()){			
			drinkMusic.play();
		}else{
			HomeActivity.playMusic(drinkMusic, true,1f);		
		}		
	}
	public void drink() {
		// Each tick keeps the clip origin and width and shrinks the height by 3, e.g. from 363 to
		// 360.
		posY-=3;
		colorCupSprite.setClipRect(WYRect.make(colorCupSprite.getTextureRect().origin.x, colorCupSprite.getTextureRect().origin.y, 281, posY), true);
				
		// At zero the straw is disabled and its repeating action stopped, so drink() is not called
		// again.
		if(posY<=0){
			strawSprite.setEnabled(false);
			strawSprite.stopAllActions();
			if(drinkMusic.isPlaying()){				
				drinkMusic.stop();
			}
		}
	}


	@Override
	public void onMoveSprite(MKSprite sprite, int tag, int count,
			MotionEvent event) {
	}


	@Override
	public void onClickUpSprite(MKSprite sprite, int tag, MotionEvent event) {
		// Releasing the straw pauses both the music and the repeating drink action, and the next
		// press resumes them.
		if(drinkMusic.isPlaying()){			
			drinkMusic.pause();
		}
		strawSprite.pauseAllActions();
	}

	
	@Override
	public void onRemoved() {
		// The sounds are disposed only while drinkMusic is still set.
		if(drinkMusic != null){
			drinkMusic.dispose();
			soundEat.dispose();
			soundBack.dispose();
			drinkMusic = null;
			soundEat = null;
			soundBack = null;
		}
		
		
		mTextureManagerUtil.recycle(cacheList, false);
		this.removeAllChildren(true);
		super.onRemoved();
	}
	

	
	/**
	 * Turns touch handling of the sprite, bottom and decoration layers on or off together.
	 */
	private void setOtherLayerEnable(boolean flag){
		eatSpriteLayer.setEnabled(flag);
		bottomLayer.setEnabled(flag);
		decoLayer.setEnabled(flag);
	}

}
