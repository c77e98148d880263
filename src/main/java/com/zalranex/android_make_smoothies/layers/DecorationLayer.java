/*
 * A decoration screen where the player dresses up a drink, given by its image path, with toppings,
 * a cup and a background. The constructor builds the background, a horizontal category list, a 4x4
 * item grid for the current category, the cup, and a container holding the drink sprite. A grid
 * click either adds a draggable topping, held inside a fixed rectangle, or swaps the cup or
 * background texture. Textures made for this screen go into cacheList, which reset and the move to
 * the next screen release. next() moves straight to an EatLayer, or first shows ads and finishes
 * the move in mopubDone after a short delay.
 */
package com.zalranex.android_make_smoothies.layers;

import android.graphics.Bitmap;
import android.util.Log;

import com.common.android.ads.BannerAds;
import com.zalranex.android_make_smoothies.HomeActivity;
import com.zalranex.android_make_smoothies.MilkShakeApplication;
import com.zalranex.android_make_smoothies.MyListAdapter;
import com.zalranex.android_make_smoothies.R;
import com.zalranex.android_make_smoothies.mopub.MopubDoneInterface;
import com.zalranex.android_make_smoothies.mopub.MopubLoadingLayer;
import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.audio.Sound;
import com.zenlerix.framework.layers.BaseDecorationLayer;
import com.zenlerix.framework.scene.ShopScene;
import com.zenlerix.framework.sprtite.extend.MKRectLimitSprite;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.zenlerix.framework.util.TextureManagerUtil;
import com.zenlerix.framework.widget.MKSimpleAdapter;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;

public class DecorationLayer extends BaseDecorationLayer implements MopubDoneInterface{


	/**
	 * Normal tab images for the category list. Index i pairs with index i of typeChooseBtnPath
	 * when the list adapter is built.
	 */
	public static String[] typeBtnPath = { "images/ui/ui02_btn_figure.png","images/ui/ui02_btn_cup.png",
			"images/ui/ui02_btn_background.png"
	};

	/**
	 * Selected-state tab images, loaded into lvChooseItem in this order.
	 */
	public static String[] typeChooseBtnPath = { 
		/*选中状态*/
		"images/ui/ui02_btn_figure_h.png", "images/ui/ui02_btn_cup_h.png",
			"images/ui/ui02_btn_background_h.png"};
	private Sound soundSelect;
	private Sound soundNext;
	private Sound soundReset;
	/** 背景纹理*/
	private Texture2D textureBackground;
	private MKSprite background;
	/** 纹理缓存*/
	private ArrayList<Texture2D> cacheList = new ArrayList<Texture2D>();
	private MyListAdapter adapter;
	/** 滑动列表条目选中状态的图片*/
	private ArrayList<Texture2D> lvChooseItem = new ArrayList<Texture2D>();
	private MKSprite spriteBanner;
	private MKSprite gridviewBg;
	/** 杯子*/
	private MKSprite spriteCup;
	private MKSprite drinkSpriteContainer;
	/** 冰淇淋*/
	private MKSprite spriteMilkShake;
	/** 配料可拖动的限定区域*/
	private WYRect rect;
	/** 食材的路径*/
	private String fruitPath;
	/** 杯子的纹理 */
	private Texture2D textureCup;

	public DecorationLayer(String fruit){
		fruitPath=fruit;	
		soundSelect=mAudio.newSound("audio/select.mp3");
		soundNext=mAudio.newSound("audio/next.mp3");
		soundReset=mAudio.newSound("audio/reset.mp3");
		
		// 背景
		textureBackground = mTextureManagerUtil.createTexture("images/ui/defaultbg.jpg",cacheList);
		background = new MKSprite(textureBackground);
		background.setAnchor(0, 0);
		background.setPosition(0, 0);
		addChild(background, 0);

		// lvChooseItem ends up index-aligned with lvItems, which initNecessaryInfo fills from
		// typeBtnPath, so each tab has a matching selected image.
		for (int i = 0; i < typeChooseBtnPath.length; i++) {
			Texture2D tex = mTextureManagerUtil.createTexture(
					typeChooseBtnPath[i], cacheList);
			lvChooseItem.add(tex);
		}
		adapter = new MyListAdapter(lvItems, lvChooseItem);
		mListView.setHorizontal(true);
		mListView.setAnchor(0.5f, 1.f);
		mListView.setPosition(240, 780);
		mListView.setSize(360, 97);
		mListView.setSpace(25);
		mListView.setAdapter(adapter);
		// The list sits at z 3 on topLayer, above the banner and the grid at z 2 and the grid
		// backdrop at z 1.
		topLayer.reorderChild(mListView, 3);
	
		//布局 ：banner
		{
			// Passes null instead of cacheList, so this texture is not in the list that reset and
			// next release.
			Texture2D tex = mTextureManagerUtil.createTexture(
					"images/homeUI/ui02_banner.png",null);
			spriteBanner = new MKSprite(tex);
			spriteBanner.setAnchor(0.5f, 1.f);
			spriteBanner.setPosition(240, 800);
			topLayer.addChild(spriteBanner,2);
		}
		
		
		// These names are keys into BaseApplication.type_icons and InAppBilling.getCategory, and
		// also the folder and file prefix of item images in onGridViweItemClick. The grid starts
		// on "toppings".
		mCategoriesNames = new String[]{"toppings","cups","background"};
		currentTexs = BaseApplication.type_icons.get(mCategoriesNames[0]);
		
		gvAdapter = new MKSimpleAdapter(currentTexs, 
				mTextureManagerUtil.createTexture("images/homeUI/ui02_lock.png", cacheList), 
				mTextureManagerUtil.createTexture("images/homeUI/ui02_unit_bg.png", cacheList),
				InAppBilling.getCategory(mCategoriesNames[0])
				);
		// The grid is 4 columns by 4 rows, anchored at its top centre at y 665, which equals its
		// height, so it reaches down to y 0.
		mGridView.setSize(480, 665);
		mGridView.setSpace(15);
		mGridView.setH_space(15);
		mGridView.setColumn(4);
		mGridView.setRow(4);
		mGridView.setAnchor(0.5f, 1.f);
		mGridView.setPosition(240,665);
		mGridView.setBottomMargin(100);
		mGridView.setAdapter(gvAdapter);
		mGridView.setOnVewItemClick(this);
		topLayer.reorderChild(mGridView, 2);
		
		btnNext.setTouchPriority(Integer.MAX_VALUE);
		
		// A translucent backdrop behind the grid. It stays hidden until clickListView shows it
		// while the grid is visible.
		gridviewBg = new MKSprite(
				mTextureManagerUtil.createTexture("images/ui/bantouming_shu.png",
						cacheList));
		gridviewBg.setPosition(240, 315);
		gridviewBg.setVisible(false);
		topLayer.addChild(gridviewBg,1);
		
		//杯子
		textureCup = mTextureManagerUtil.createTexture(MilkShakeApplication.IMAGE_PATH + "cups/cups0.png",cacheList);
		spriteCup = new MKSprite(textureCup);
		spriteCup.setPosition(205, 405);
		spriteCup.setBringToFront(false);
		addChild(spriteCup,10);
		// 容器
		drinkSpriteContainer = new MKSprite(mTextureManagerUtil.createTexture("images/ui/transparent.png",null));
		drinkSpriteContainer.setContentSize(BaseApplication.BASE_WIDTH, BaseApplication.BASE_HEIGHT);
		drinkSpriteContainer.setAutoFit(true);
		drinkSpriteContainer.setAnchor(0,0);
		drinkSpriteContainer.setPosition(0,0);
		addChild(drinkSpriteContainer,2);
		
		// 冰淇淋
		spriteMilkShake = new MKSprite(mTextureManagerUtil.createTexture(fruit,null));
		spriteMilkShake.setPosition(205, 405);
		drinkSpriteContainer.addChild(spriteMilkShake,1);
		// The drag area starts at x 30, y 70 and is 420 wide and 650 tall.
		rect=WYRect.make(30, 70, 420, 650);
	}

	@Override
	public void initNecessaryInfo() {
		eatSpriteContainer = Sprite.make(Texture2D
				.make("images/ui/transparent.png"));

		labelCancel = Label.make(context.getString(R.string.cancel));
		labelOk = Label.make(context.getString(R.string.define));
		// Fills lvItems with the three tab images; the constructor passes lvItems to
		// MyListAdapter.
		int s = typeBtnPath.length;
		for (int i = 0; i < s; i++) {
			Texture2D tex = TextureManagerUtil.getInstance()
					.createTexture(typeBtnPath[i], cacheList);
			lvItems.add(tex);
		}

		// Positions of the list and of the next and reset buttons, read by the base layer.
		lvX = 240f;
		lvY = 17.0f;

		nextPath = "images/ui/ui02_btn_next.png";
		resetPath = "images/ui/ui02_btn_reset.png";
		nextX = 430;
		nextY = 400;
		resetX = 440;
		resetY = 100;
		
		eatSpriteContainer = Sprite.make(Texture2D
				.make("images/ui/transparent.png"));
		// These blank labels replace the localized ones made above, so labelCancel and labelOk end
		// up holding a single space.
		labelCancel = Label.make(" ");
		labelOk = Label.make(" ");
	}

	@Override
	public void clickListView(int position) {
		// Scrolls the grid back to the top. The backdrop follows the grid's visibility, and while
		// it shows, reset and next are disabled.
		mGridView.setOffsetY(0);
		if(mGridView.isVisible()){			
			gridviewBg.setVisible(true);
		}else{			
			gridviewBg.setVisible(false);
		}
		btnReset.setEnabled(!gridviewBg.isVisible());
		btnNext.setEnabled(!gridviewBg.isVisible());
		//声音
		HomeActivity.playSound(soundSelect, 1f);
	}

	
	@Override
	public void next() {
		// Releases the icon textures of every category in type_icons before leaving, without
		// permanent deletion.
		for(String key :BaseApplication.type_icons.keySet()){
			recycle(BaseApplication.type_icons.get(key), false);
		}
		//声音
		HomeActivity.playSound(soundNext, 1f);
		// Goes straight on when ads are off, when the ad loading layer was already shown, or when
		// IS_SHOW_ADS is set. Otherwise it shows ads with this layer as the callback, and the move
		// continues in mopubDone().
		if(!InAppBilling.isShowADs() || MopubLoadingLayer.isShowedLayer || MilkShakeApplication.IS_SHOW_ADS){
			Texture2D shape = (Texture2D) Texture2D.make("images/ui/eat.png").autoRelease();
			// cacheList is recycled before EatLayer is built. The background fills textures[0],
			// and the cup fills both textures[1] and textures[2].
			recycle(cacheList, false);
			EatLayer mEatLayer = new EatLayer(eatSpriteContainer, shape ,fruitPath,textureBackground,textureCup ,textureCup);
			
			gameScene.addLayer(mEatLayer, false);
			mEatLayer.setGameScene(gameScene);
 
		}else{
			HomeActivity.showAds(true, this);
		}
	
	}

	@Override
	public void mopubDone() {
		// Pops the ad scene, then waits 0.2 seconds before building EatLayer with the same steps
		// as next().
		HomeActivity.popScene();
		DelayTime dt = DelayTime.make(0.2f);
		dt.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int elapsed, float percent) {
			}
			
			@Override
			public void onStop(int tag) {
				Texture2D shape = (Texture2D) Texture2D.make("images/ui/eat.png").autoRelease();
				recycle(cacheList, false);
				EatLayer mEatLayer = new EatLayer(eatSpriteContainer, shape ,fruitPath,textureBackground,textureCup ,textureCup);
				
				gameScene.addLayer(mEatLayer, false);
				mEatLayer.setGameScene(gameScene);
			}
			
			@Override
			public void onStart(int tag) {
			}
		});
		
		runAction(dt);
	}
	
	@Override
	public void screenShotToNext(Bitmap bmp) {
	}

	/** 重置，先清除再添加*/
	@Override
	public void reset() {
		//声音
		HomeActivity.playSound(soundReset, 1f);
		
		// Clears placed toppings and cached textures, then reloads the default background and cup.
		// Texture2D.make is used here, so the new textures are not added to cacheList.
		eatSpriteContainer.removeAllChildren(true);
		mTextureManagerUtil.recycle(cacheList, false);
		TextureManager.getInstance().removeTexture(textureBackground, true);
		textureBackground = null;
		textureBackground = Texture2D.make("images/ui/defaultbg.jpg");
		background.setTexture(textureBackground);
		
		// 移除杯子
		TextureManager.getInstance().removeTexture(textureCup, true);
		textureCup = null;
		textureCup = Texture2D.make(MilkShakeApplication.IMAGE_PATH+"cups/cups0.png");
		spriteCup.setTexture(textureCup);
	}

	@Override
	public void btn_reset() {
		// Asks for confirmation with DIALOG_RESET instead of resetting at once.
		Dialog dialog = getDialog(
				context.getString(R.string.reset_title),
				context.getString(R.string.reset_message),DIALOG_RESET);
		dialog.show(true);
	}

	@Override
	public void gotoShop() {
		// Clears the grid backdrop after handing over to the shop scene, which is built around a
		// new ShopLayer.
		adapter.click();
		ShopScene shopScene = new ShopScene( new ShopLayer());
	    BaseActivity.changeScene(shopScene);
		gridviewBg.setVisible(false);
	}

	@Override
	public void onGridViweItemClick(int position,String categoriesName) {
		adapter.click();
		btnNext.setEnabled(true);
		btnReset.setEnabled(true);
		// For example, categoriesName "cups" and position 3 give IMAGE_PATH + "cups/cups3.png".
		String path = MilkShakeApplication.IMAGE_PATH+categoriesName+"/"+categoriesName+position+".png";
		MKRectLimitSprite toppings;
		if("toppings".equals(categoriesName)){
			// 网格可以拖动的精灵限定在图层的某个范围内
			toppings = new MKRectLimitSprite(mTextureManagerUtil.createTexture(path,cacheList),rect,false);
			toppings.setPosition(240,510);
			eatSpriteContainer.addChild(toppings,5);
		}else if("cups".equals(categoriesName)){
			//移除杯子，创建新杯子
			TextureManager.getInstance().removeTexture(textureCup, true);
			textureCup = null;
			textureCup = mTextureManagerUtil.createTexture(path,cacheList);
			spriteCup.setTexture(textureCup);
		}else if("background".equals(categoriesName)){
			//移除背景，创建新背景
			TextureManager.getInstance().removeTexture(textureBackground, true);
			textureBackground = null;
			textureBackground = mTextureManagerUtil.createTexture(path,cacheList);
			background.setTexture(textureBackground);
		}

		// The backdrop is hidden after any pick; next and reset were already re-enabled at the
		// start.
		gridviewBg.setVisible(false);
		HomeActivity.playSound(soundSelect, 1f);
	}

	@Override
	public boolean onBack() {
		// Returning true consumes the back press, and a restart confirmation is shown instead.
		Dialog dialog = getDialog(
				context.getString(R.string.restart_title),
				context.getString(R.string.restart_message),DIALOG_RESTART);
		dialog.show(true);
		return true;
	}
	
	@Override
	public void resume(boolean isResumed) {  
		super.resume(isResumed);
		
		// The banner follows the current ad setting each time the layer resumes.
		if(InAppBilling.isShowADs()){
			BannerAds.getInstance(context).show();
		}else{
			BannerAds.getInstance(context).remove();
		}

	}
	
	/** 声音，重复加*/
	@Override
	public void onReAdd() {
		// Creates the three sounds again when the layer is added back.
		showADs();
		
		soundSelect=mAudio.newSound("audio/select.mp3");
		soundNext=mAudio.newSound("audio/next.mp3");
		soundReset=mAudio.newSound("audio/reset.mp3");
	} 
	
	@Override
	public void onRemoved() {
		super.onRemoved();	
	}
	
	/**
	 * 将数组中的图片资源从内存回收
	 */
	public  void recycle(ArrayList<Texture2D> cacheList,boolean permanentDelete) {
		// A null list is ignored. Each texture is removed on its own, so a failure is only logged
		// (in debug builds) and the loop moves on.
		if(cacheList != null){
			TextureManager textureManager = TextureManager.getInstance();
			for (Texture2D tex : cacheList) {
				try{
					textureManager.removeTexture(tex, permanentDelete);
				}catch(Exception e){
					if (BaseApplication.DEBUG_INFO)
						Log.e("recycle", e.toString());
				}
			}
		}
	}

}
