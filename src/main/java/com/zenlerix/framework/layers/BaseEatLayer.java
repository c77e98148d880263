package com.zenlerix.framework.layers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.zalranex.android_make_smoothies.R;
import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.io.AndroidFileIO;
import com.zenlerix.framework.io.ThumbnailUtils;
import com.zenlerix.framework.scene.GameScene;
import com.zenlerix.framework.sprtite.extend.DynamicSpriteFactory;
import com.zenlerix.framework.sprtite.extend.EatSprite;
import com.zenlerix.framework.sprtite.extend.EatSpriteInfo;
import com.zenlerix.framework.util.TextureManagerUtil;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;

import java.io.File;
import java.util.ArrayList;

public abstract class BaseEatLayer extends BaseLayer{
	
	public final int TAG_EAT_SPRITE = 16;
	
	//the pictures subject and content
	protected String subject;
	protected String content;
	private File tempFile;
	/**
	 * These are used as switch labels in completeScreenShot. -1 means no operation is pending.
	 */
	protected final int OPERATE_SHARE = 1;
	protected final int OPERATE_ALBUM = 2;
	protected final int OPERATE_FAVORITE = 3;
	protected int currentOperate = -1;
	
	//the path of the temporary screenShot picture
	protected String temp_path;
	
	private final String tempImage = "/temp.jpg";
	protected String eatShapePath;

	//Bottom Layer that include the Buttons for saving shared and creating new
	protected Layer bottomLayer = Layer.make();
	
	//Eat Sprite Information for the format of the image
	protected ArrayList<EatSpriteInfo> mEatSpriteInfo;
	
	//the layer that only include the eat sprs sprite
	protected Layer eatSpriteLayer = Layer.make();
	
	//the eat sprite based the eatSpriteInfo
	public final int EAT_SPRITE_Z = 5;
	protected EatSprite eatSprite;
	
	//the button x ,y
	protected float[] btnsX;
	protected float[] btnsY;
	
	//the texture paths for buttons
	protected String[] texturePaths = null;
	
	protected TextureManagerUtil tmu;
	protected DynamicSpriteFactory mDynamicSpriteFactory;

	protected Texture2D eatShape;
	
	//mark the operating
	private boolean isOperating = false;
	
	//the buttons must be included in all Eat Layer 
	protected Button preLayer;
	protected Button share;
	protected Button album;
	protected Button favorite;
	protected Button startNew;
	
	//the gameScene 
	protected GameScene gameScene;
	
	/**
	 * initNecessaryInfo must run before initEatLayer, which reads texturePaths, btnsX and btnsY to
	 * build the buttons. It runs inside the base constructor, so subclass field initializers have
	 * not run yet when it is called.
	 */
	public BaseEatLayer(Sprite sprite ,Texture2D texture2d){
		eatShape = texture2d;
		initNecessaryInfo();
		initEatLayer();
		initEatLayerBySprite(sprite);
	}
	
	public BaseEatLayer(Sprite sprite ,Texture2D texture2d ,WYColor4B color){
		super(color);
		eatShape = texture2d;
		initNecessaryInfo();
		initEatLayer();
		initEatLayerBySprite(sprite);
	}
	
	public BaseEatLayer(Bitmap bm ,Texture2D texture2d ){
		eatShape = texture2d;
		initNecessaryInfo();
		initEatLayer();
		initEatLayerByScreenshot(bm);
	}
	
	public BaseEatLayer(Bitmap bm ,Texture2D texture2d ,WYColor4B color){
		super(color);
		eatShape = texture2d;
		initNecessaryInfo();
		initEatLayer();
		initEatLayerByScreenshot(bm);
	}
	
	public BaseEatLayer(ArrayList<EatSpriteInfo> infos ,Texture2D texture2d ){
		mEatSpriteInfo = infos;
		eatShape = texture2d;
		initNecessaryInfo();
		initEatLayer();
		initEatLayerByTexs();
	}
	
	public BaseEatLayer(ArrayList<EatSpriteInfo> infos ,Texture2D texture2d ,WYColor4B color){
		super(color);
		mEatSpriteInfo = infos;
		eatShape = texture2d;
		initNecessaryInfo();
		initEatLayer();
		initEatLayerByTexs();
	}
	
	/**
	 * Initialize the temp Path for saving screenShot picture.
	 */
	private void initTempPath(){
		tempFile = new File(BaseApplication.EXTERNAL_FOLDER_TEMP);	
		tempFile.mkdirs();
		tempFile = new File(BaseApplication.EXTERNAL_FOLDER_TEMP + tempImage);
		temp_path = tempFile.getPath();
	}
	
	/**
	 * Initialize the temp Path,tmu and DynamicSpriteFactory
	 * Create the Buttons and place them for bottom layer
	 * Add the bottom layer and the eatSpriteLayer
	 */
	private void initEatLayer(){
		//Initialize the temp Path
		stringCache = new StringBuilder();
		initTempPath();
		tmu = TextureManagerUtil.getInstance();
		mDynamicSpriteFactory = DynamicSpriteFactory.getInstance();
		
		//Create the Buttons 
		if( texturePaths != null){
			int count = texturePaths.length;
			for (int i = 0; i < count; i++) {
				if( texturePaths[i] != "")
					generateHomeButton(i ,texturePaths[i] ,btnsX[i], btnsY[i]);
			}
		}
		// The bottom layer uses z 10 so the buttons draw above the eat sprites at z 5.
		addChild(bottomLayer ,10);
		addChild(eatSpriteLayer ,5);
	}
	
	/**
	 * @param sprite a sprite that include the textures information 
	 * Clone a dynamicSprite on base the sprite and eatShape
	 */
	private void initEatLayerBySprite(Sprite sprite){
		if (sprite != null  
				&& sprite.getChildren().size() > 0  ) {
			
			eatSprite = (EatSprite)mDynamicSpriteFactory.createDynamicSprite(sprite ,eatShape , 1);
			eatSprite.setAnchor(0, 0);
			eatSprite.setPosition(0, 0);
			eatSprite.setTag(TAG_EAT_SPRITE);
			
			eatSpriteLayer.addChild(eatSprite);
		}
	}
	
	/**
	 * Create EatSpriteS on base the mEatSpriteInfo and eatShape
	 */
	private void initEatLayerByTexs(){
		
		if (mEatSpriteInfo != null && eatShape != null) {
			int count = mEatSpriteInfo.size();
			EatSpriteInfo info;
			EatSprite eat;
			for (int i = 0; i < count; i++) {
				info = mEatSpriteInfo.get(i);
				// The texture's flipY is set to the inverse of isNeedFlipY, which changes the
				// shared texture object held by the info.
				info.getTex_eat().setFlipY(!info.isNeedFlipY());
				eat = (EatSprite)mDynamicSpriteFactory.createDynamicSprite(info.getTex_eat(), eatShape, 1, 0, 0, 0, 0);
				// Each info sprite keeps its own x and y and the default anchor, unlike the
				// single-sprite paths, which anchor at 0,0.
				eat.setPosition(info.getX() ,info.getY());
				eatSpriteLayer.addChild(eat);
			}
		}
	}
	
	/**
	 * @param bm 
	 * Create the EatSprite from the bitmap and add it on the eatSpriteLayer
	 */
	private void initEatLayerByScreenshot(Bitmap bm){
		eatSprite = (EatSprite) mDynamicSpriteFactory
				.createDynamicSprite(Texture2D.make(bm),
						eatShape, 1, 0, 0, 0, 0);
		eatSprite.setAnchor(0,0);
		eatSprite.setPosition(0 ,0);
		eatSpriteLayer.addChild(eatSprite);
	}
	
	/**
	 * @param num the index of button
	 * @param path the texture Path of button
	 * @param x the position x of button
	 * @param y the position Y of button
	 * Generate buttons,set anchor and position.
	 */
	public void generateHomeButton(int num , String path ,float x ,float y) {
		if (path != null) {
			switch (num) {
			case 0:
				preLayer = Button.make(Sprite.make(Texture2D.make(path)),
						null, null, null, this, "preLayer");
				preLayer.autoRelease();
				preLayer.setAnchor(0, 0);
				preLayer.setPosition(x, y);
				bottomLayer.addChild(preLayer);
				break;
			case 1:
				share = Button.make(Sprite.make(Texture2D.make(path)),
						null, null, null, this, "onShareClick");
				share.autoRelease();
				share.setAnchor(0, 0);
				share.setPosition(x, y);
				bottomLayer.addChild(share);
				break;
			case 2:
				album = Button.make(Sprite.make(Texture2D.make(path)),
						null, null, null, this, "onAlbumClick");

				album.autoRelease();
				album.setAnchor(0, 0);
				album.setPosition(x, y);
				bottomLayer.addChild(album);
				break;
			case 3:
				favorite = Button.make(Sprite.make(Texture2D.make(path)),
						null, null, null, this, "onFavoriteClick");

				favorite.autoRelease();
				favorite.setAnchor(0, 0);
				favorite.setPosition(x, y);
				bottomLayer.addChild(favorite);
				break;
			case 4:
				startNew = Button.make(Sprite.make(Texture2D.make(path)),
						null, null, null, this, "startNewOne");

				startNew.autoRelease();
				startNew.setAnchor(0, 0);
				startNew.setPosition(x, y);
				bottomLayer.addChild(startNew);
				break;
			}
		}
	}

	@Override
	public void reset() {
		
	}
	
	/**
	 * The invoke method of preBtn
	 */
	public void preLayer(){
		gameScene.preLayer();
	}
	
	/**
	 * The invoke method of startNew
	 */
	public abstract void startNewOne();
	
	/**
	 * The invoke method of shareBtn
	 */
	public abstract void onShareClick();
	
	/**
	 * The invoke method of savedInAlbum
	 */
	public void onAlbumClick(){
		currentOperate = OPERATE_ALBUM;
		isOperating = true;
		screenShot();
	}
	
	/**
	 * The invoke method of savedInFavorite
	 */
	public void onFavoriteClick(){
		currentOperate = OPERATE_FAVORITE;
		isOperating = true;
		screenShot();
	}
	
	
	public GameScene getGameScene(){
		
		return gameScene;
	}
	
	public void setGameScene( GameScene gameScene ){
		this.gameScene = gameScene;
	}
	
	/**
	 * Call this Method to get the screenShot accord to the path 
	 */
	public void screenShot(){
		bottomLayer.setVisible(false);
		Director.getInstance().makeScreenshot( temp_path );
	}
	
	/**
	 * subject and content are stored because sending happens later, in completeScreenShot. A store
	 * link for the package is appended only for Google Play and Amazon. Any other platform leaves
	 * content unchanged.
	 */
	public void sharePicture(String subject, String content) {
		this.subject = subject;
		this.content = content;
		
		// Add the appLink into the end of content
		cleanStringCahe();
		switch (BaseApplication.PLATFORM) {
		case BaseActivity.PLATFORM_GOOGLE_PLAY:
			stringCache.append("\n").append(
					"https://play.google.com/store/apps/details?id=").append(
					BaseApplication.appPackageName);
			break;
		case BaseActivity.PLATFORM_AMAZON:
			stringCache.append("\n").append(
					"http://www.amazon.com/gp/mas/dl/android?p=").append(
					BaseApplication.appPackageName);
			break;
		}
		this.content += stringCache.toString();
		
		//After complete screenShot invoke the method "sharePicture"
		currentOperate = OPERATE_SHARE;
		isOperating = true;
		screenShot();
	}
	
	
	/**
	 * The screenshot is copied to a timestamp-named file in the share folder because temp.jpg is
	 * overwritten by every screenshot.
	 */
	protected void sharePicture(){
		
		String shareImageName = String.valueOf(System.currentTimeMillis());
		cleanStringCahe();
		stringCache.append(BaseApplication.EXTERNAL_FOLDER_SHARE_PATH)
			.append(File.separator)
		.append(shareImageName)
		.append(".jpg");
		File file = new File(stringCache.toString());
		boolean result = AndroidFileIO.saveJPG(tempFile, file.getPath());
		if(result){
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject); 
		intent.putExtra(Intent.EXTRA_TEXT, content); 
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		Director.getInstance().getContext().startActivity(Intent.createChooser(intent,
				Director.getInstance().getContext().getResources().getString(R.string.choose_client)));
		}
	}
	
	/**
	 * The thumbnail (.tn) and the full image (.fvr) share one timestamp name so they can be
	 * paired. The full image is written only if the thumbnail was saved.
	 */
	public boolean addToFavorite(){
		boolean result = false;
		String favoriteImageName = String.valueOf(System.currentTimeMillis());
		Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getPath());
		cleanStringCahe();
		stringCache.append(BaseApplication.EXTERNAL_FOLDER_FAVORITE_THUMBNAIL_PATH)
						.append(File.separator).append(favoriteImageName).append(".tn");
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, BaseApplication.THUMBNAIL_IMAGE_WIDTH, BaseApplication.THUMBNAIL_IMAGE_HEIGHT, false);
		result = AndroidFileIO.saveBitmap(bitmap, stringCache.toString());
		
		if(result){
			cleanStringCahe();
			stringCache.append(BaseApplication.EXTERNAL_FOLDER_FAVORITE_PATH)
				.append(File.separator)
			.append(favoriteImageName)
			.append(".fvr");
			result = AndroidFileIO.saveJPG(tempFile, stringCache.toString());
		}
		return result;
	}
	
	/**
	 * The copy gets a timestamp name so earlier album images are kept.
	 */
	public boolean saveToAlbum(){
		
		String albumImageName = String.valueOf(System.currentTimeMillis());
		cleanStringCahe();
		stringCache.append(BaseApplication.EXTERNAL_FOLDER_ALBUM_PATH)
					.append(File.separator).append(albumImageName).append(".jpg");
		boolean result = AndroidFileIO.saveJPG(tempFile, stringCache.toString());
		
		
		// Broadcasting a media scan lets the gallery list the new file. This step needs context to
		// be an Activity.
		if(result){
			Uri uri = Uri.parse( "file://" + stringCache.toString() );  
			((Activity)context).sendBroadcast( new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri));
			Log.v("data",""+uri);
		}
		
		return result;
		
	}
	
	@Override
	public void completeScreenShot(String info) {
		bottomLayer.setVisible(true);
		
		if(isOperating){
			boolean isSuccess = false;
			
			switch (currentOperate) {
			case OPERATE_SHARE:
				sharePicture();
				break;
			case OPERATE_ALBUM:
				isSuccess = saveToAlbum();
				break;
			case OPERATE_FAVORITE:
				isSuccess = addToFavorite();
				break;
			}

			// Share never sets isSuccess, so completeOperate always gets false for OPERATE_SHARE.
			completeOperate(currentOperate ,isSuccess);
			currentOperate = -1;
			isOperating = false;
		}
	}
	
	public abstract void completeOperate(int operate, boolean isSuccess);
	
	/**
	 * Make Sure to initialize the position of buttons and texturePaths
	 */
	public abstract void initNecessaryInfo();
	
	@Override
	public void btnOkClick_new(Object data) {
		super.btnOkClick_new(data);
		BaseActivity.popScene();
	}
}
