/*
 * Shows the saved favorite pictures as a swipeable page control, one framed sprite per texture in
 * texs, with a back button and a delete button placed on the control. The page callbacks keep
 * currentPicIndex and picIndex on the page now shown, and deletePicture removes that page and
 * moves to whichever page slides into its slot. The textures it creates are held in two lists,
 * which destory hands back to the texture manager. The delete button is hidden while a page is
 * being dragged and shown again when a page settles, as long as any pictures remain.
 */
package com.zalranex.android_make_smoothies.layers;

import com.common.android.ads.BannerAds;
import com.zalranex.android_make_smoothies.HomeActivity;
import com.zalranex.android_make_smoothies.R;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.audio.Sound;
import com.zenlerix.framework.layers.BaseFavoriteLayer;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.PageControl;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;

public class FavoriteLayer extends BaseFavoriteLayer implements PageControl.IPageControlCallback {
	/**
	 * Holds only the background texture; cacheList below holds the button and frame textures, and
	 * both lists are recycled in destory.
	 */
	private ArrayList<Texture2D> cache = new ArrayList<Texture2D>();
	private ArrayList<Texture2D> cacheList = new ArrayList<Texture2D>();
	private Button deleteBtn;
	private PageControl pageControl;
	/**
	 * Index of the page that a delete acts on; it starts at -1 and becomes 0 once the pages are
	 * built, matching setInitialPage(0).
	 */
	private int picIndex = -1;
	/**
	 * Played at HomeActivity.soundVolume, so the sound switch in the settings overlay also mutes
	 * the delete effect.
	 */
	private Sound soundDelete = mAudio.newSound("audio/delete.mp3");

	@Override
	public void initNecessaryInfo() {
		// Null button paths and zeroed coordinates fill the base-class fields; texts holds the
		// email, delete-dialog and save-result strings in that order.
		btnPaths = new String[] { null, null, null };
		pointX = new float[] { 0, 0, 0, 0 };
		pointY = new float[] { 0, 0, 0, 0 };
		texts = new String[] { context.getString(R.string.email_subject),
				context.getString(R.string.email_content), context.getString(R.string.menu_item_delete),
				context.getString(R.string.delete_fav_content),context.getString(R.string.save_ok),context.getString(R.string.save_failed)};
		editPath = null;
		editPoint = new float[] { 0, 0 };
		
		labelCancel = Label.make(" ");
		labelOk = Label.make(" ");
	}

	public FavoriteLayer() {
		
		MKSprite bg = new MKSprite(mTextureManagerUtil.createTexture("images/homeUI/ui04_myfav_bg_960.jpg",
				cache));
		bg.setAnchor(0, 0);
		bg.setPosition(0, 0);
		addChild(bg,0);

		Sprite backSprite = Sprite.make(mTextureManagerUtil.createTexture("images/homeUI/ui02_btn_back.png",
				cacheList));
		
		// Anchor (0,1) makes (20,780) the button's top-left corner.
		Button backBtn = Button.make(backSprite, null, null, null, this, "backClick");
		backBtn.setAnchor(0, 1);
		backBtn.setPosition(20, 780);
		addChild(backBtn,3);

		Sprite deleteSprite = Sprite.make(mTextureManagerUtil.createTexture("images/homeUI/ui02_btn_close.png",
				cacheList));
		// Added as a plain child of the page control rather than as a page, so it is not one of
		// the swipeable pages.
		deleteBtn = Button.make(deleteSprite, null, null, null, this, "deleteClick");
		deleteBtn.setPosition(430,485);
		deleteBtn.setAnchor(1, 1);
		
		pageControl = PageControl.make();
		pageControl.setCallback(this);
		pageControl.setPosition(240f, 400);
		pageControl.setPageSpacing(DP(80));
		pageControl.setRelativeAnchorPoint(true);
		pageControl.setContentSize(480f, 446f);
		pageControl.addChild(deleteBtn, 4);
		pageControl.setInitialPage(0);
		
		// Builds one page per texture: a new frame sprite with the picture centred in it, so a 300
		// by 400 frame puts the picture at (150, 200).
		for (int i = 0; i < texs.size(); i++) {
			Sprite bgSprite = Sprite.make(mTextureManagerUtil.createTexture("images/homeUI/ui04_pink myfav_frame.png", cacheList));
			Sprite sp = (Sprite) Sprite.make(texs.get(i)).autoRelease();
			sp.setPosition(bgSprite.getWidth()/2, bgSprite.getHeight()/2);
			bgSprite.addChild(sp,1);
			
			pageControl.addPage(bgSprite);
		}
	
		addChild(pageControl,2);

		currentPicIndex = 0;
		picIndex = 0;

		// Starts hidden and is shown only when the favorite file name list exists and is
		// non-empty.
		deleteBtn.setVisible(false);
		if (mFavoirteFileNames != null && mFavoirteFileNames.size() > 0) {
			deleteBtn.setVisible(true);
		}
	}

	public void backClick() {
		HomeActivity.popScene();
	}

	@Override
	protected void destory() {
		super.destory();
		mTextureManagerUtil.recycle(cache, false);
		mTextureManagerUtil.recycle(cacheList, false);
	}

	@Override
	public void resume(boolean isResumed) {
		super.resume(isResumed);
		if(InAppBilling.isShowADs()){
			BannerAds.getInstance(context).remove();
		}
	}
	
	
	@Override
	public void onPageChanged(int pageControlPointer, int index) {
		// The index reported by the control becomes the target for the next delete.
		currentPicIndex = index;
		picIndex = index;

		if (texs.size() > 0) {
			deleteBtn.setVisible(true);
		} 
		
	}

	@Override
	public void onPageClicked(int pageControlPointer, int index) {
		currentPicIndex = index;
		picIndex = index;

		if (texs.size() > 0) {
			deleteBtn.setVisible(true);
		} 
		
	}

	@Override
	public void onPagePositionChanged(int pageControlPointer, int pagePointer, float pageOffset) {
		// Hides the delete button while a page is moving; onPageChanged or onPageClicked shows it
		// again.
		if (deleteBtn.isVisible()) {
			deleteBtn.setVisible(false);
		}
		
		// enlarge the page as it nears the center
		float abs = Math.abs(pageOffset) / 100;
		Node node = Node.from(pagePointer);
		// Offset 0 gives scale 1.2, offset 50 gives 1 + 0.2 × 0.5 = 1.1, and any offset of 100 or
		// more gives 1.0.
		node.setScale(1f + 0.2f * (1 - Math.min(1, abs)));
	}

	public void deleteClick() {
		// With no pictures left, the button hides itself instead of opening the confirmation
		// dialog.
		if(texs.size()>0){
			showDeleteDialog();
		}else{
			deleteBtn.setVisible(false);
		}
	}

	@Override
	public boolean deletePicture() {
		
		// The page is removed only when the base deletion reports success; gotoPage then shows,
		// over 0.2 s, the page that moved into the removed index.
		if (super.deletePicture()) {
			HomeActivity.playSound(soundDelete, HomeActivity.soundVolume);
			pageControl.removePageAt(picIndex);
			pageControl.gotoPage(picIndex, 0.2f);
		}
			
		if (texs.size() <= 0) {
			deleteBtn.setVisible(false);
		}

		// Returns true whether or not the base deletion succeeded.
		return true;
	}
}
