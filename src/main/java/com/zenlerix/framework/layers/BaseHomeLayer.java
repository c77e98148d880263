/*
 * Builds the home screen: a background sprite, up to five buttons on a hidden uiLayer, and the
 * in-app-billing restore flow. The subclass's makeHomeLayer fills spritePath, spriteX and spriteY
 * before anything is drawn. Index 0 is the background and indices 1 to 5 map to the restore, shop,
 * favorites, more-games and start buttons. A restore click sets the static isRestoreClicked flag,
 * and the billing query callbacks show a result dialog only while it is set, then clear it.
 * GetIconTexThread loads icon textures and calls completeLoad once endCount results have arrived.
 */
package com.zenlerix.framework.layers;

import android.app.Activity;
import android.content.Intent;

import com.common.android.PurchaseBean;
import com.common.android.iap_amazon.Purchase;
import com.zalranex.android_make_smoothies.R;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.app.base.MoreGamesActivity;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.audio.AndroidAudio;
import com.zenlerix.framework.audio.Audio;
import com.zenlerix.framework.util.AsyncTaskFactory;
import com.zenlerix.framework.util.TextureManagerUtil;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYSize;

import java.util.List;

public abstract class BaseHomeLayer extends BaseLayer implements
		InAppBilling.IABQueryListener {

	protected String[] spritePath;

	protected int[] spriteX;

	protected int[] spriteY;

	protected Sprite spriteBg;

	protected Button startBtn;

	protected Button moreGameBtn;

	protected Button favBtn;

	protected Button shopBtn;

	/**
	 * Static, so it is shared by every layer and every GetIconTexThread, and it is reset to 0 when
	 * it reaches endCount.
	 */
	protected static int count = 0;

	/**
	 * Number of icon loads to wait for; set it before the results arrive. With 0, count is at
	 * least 1 after the increment and never matches, so completeLoad never runs.
	 */
	protected int endCount = 0;

	/**
	 * Static guard against starting a second restore before the first one's query callback
	 * arrives.
	 */
	public static boolean isRestoreClicked = false;

	protected BaseLayer uiLayer = new BaseLayer() {

	};

	protected Dialog restoreDialog;

	protected Audio mAudio;

	protected Purchase amasonPurchase;

	/**
	 * The window size is stored before makeHomeLayer runs, so the subclass can lay out with it.
	 * The arrays it fills are read right after.
	 */
	public BaseHomeLayer() {
		super();
		mAudio = AndroidAudio.getInstance((Activity) Director.getInstance()
				.getContext());
		WYSize s = Director.getInstance().getWindowSize();
		BaseApplication.SCREEN_WIDTH = s.width;
		BaseApplication.SCREEN_HEIGHT = s.height;
		makeHomeLayer();
		spriteBg = Sprite.make(TextureManagerUtil.getInstance().createTexture(
				spritePath[0], null));
		spriteBg.autoRelease();
		addChild(spriteBg, 0);
		spriteBg.setPosition(spriteBg.getWidth() / 2f, spriteBg
				.getHeight() / 2f);

		// The loop bound comes from spriteX, so spritePath and spriteY must be at least that long.
		for (int i = 1; i < spriteX.length; i++) {
			if (spritePath[i] != "") {
				generateHomeButton(i, spritePath[i], spriteX[i], spriteY[i]);
			}
		}

		// The buttons sit on uiLayer above the background at z-order 0 and stay hidden until
		// uiLayer is made visible.
		addChild(uiLayer, 1);
		uiLayer.setVisible(false);

		mCategoriesNames = InAppBilling.getCategoryNamesFromXML();

		InAppBilling.getInstance().setmQueryListener(this);

		autoRelease(true);

	}

	protected String[] mCategoriesNames;

	/**
	 * index selects the handler: 1 restore, 2 shop, 3 favorites, 4 more games, 5 start. Only 2 to
	 * 5 are kept in fields, and any other index adds nothing. A null path adds no button.
	 */
	public void generateHomeButton(int index, String path, int left, int top) {

		if (path == null) {
			return;
		}
		Button button = null;
		switch (index) {
		case 1:

			button = Button.make(Sprite.make(Texture2D.make(path)), null, null,
					null, this, "onRestoreClicked");
			button.autoRelease();

			break;
		case 2:

			shopBtn = Button.make(Sprite.make(Texture2D.make(path)), null,
					null, null, this, "onShopClicked");
			shopBtn.autoRelease();
			uiLayer.addChild(shopBtn);
			shopBtn.setPosition(left, top);

			break;
		case 3:

			favBtn = Button.make(Sprite.make(Texture2D.make(path)), null, null,

			null, this, "onFavoriteClicked");
			favBtn.autoRelease();
			uiLayer.addChild(favBtn);
			favBtn.setPosition(left, top);

			break;
		case 4:

			moreGameBtn = Button.make(Sprite.make(Texture2D.make(path)), null,
					null, null, this, "onMoreGameClicked");
			moreGameBtn.autoRelease();
			uiLayer.addChild(moreGameBtn);
			moreGameBtn.setPosition(left, top);

			break;
		case 5:

			startBtn = Button.make(Sprite.make(Texture2D.make(path)), null,
					null, null, this, "onStartClicked");
			startBtn.autoRelease();
			uiLayer.addChild(startBtn);
			startBtn.setPosition(left, top);

			break;

		}
		if (button != null) {
			uiLayer.addChild(button);
			button.setPosition(left, top);
		}
	}

	public abstract void onShopClicked();

	public abstract void onFavoriteClicked();

	public abstract void makeHomeLayer();

	public abstract void completeLoad();

	public abstract void onStartClicked();

	public void onMoreGameClicked() {
		Intent intent = new Intent(context, MoreGamesActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Further clicks are ignored until a query callback clears the flag.
	 */
	public void onRestoreClicked() {
		if (!isRestoreClicked) {
			isRestoreClicked = true;
			InAppBilling.getInstance().restore(false);
		}

	}

	@Override
	public void Query_Succeeded(List<PurchaseBean> list) {
		if (isRestoreClicked) {
			int info = (list == null || list.size() == 0) ? R.string.restore_no_data
					: R.string.restore_success;
			Dialog d = MKDialogFactory.getInstance().createDialog(null,
					context.getString(info));
			Label lok;
			if (MKDialogFactory.getInstance().getCanclePath() != null) {
				lok = (Label) Label.make(" ").autoRelease();
			} else {
				lok = (Label) Label.make(
						context.getString(R.string.alert_dialog_yes),
						40f).autoRelease();
			}
			Button bok = (Button) Button.make(
					Sprite.make(Texture2D.make(MKDialogFactory.getInstance()
							.btnPath)), null, null, null).autoRelease();
			d.addButton(bok, lok, null);
			d.show(true);
			isRestoreClicked = false;
		}
	}

	@Override
	public void Query_Failed(int errorCode) {
		if (isRestoreClicked) {
			Dialog d = MKDialogFactory.getInstance().createDialog(null,
					context.getString(R.string.restore_faild));
			Label lok;
			if (MKDialogFactory.getInstance().getCanclePath() != null) {
				lok = (Label) Label.make(" ").autoRelease();
			} else {
				lok = (Label) Label.make(
						context.getString(R.string.alert_dialog_yes),
						40f).autoRelease();
			}
			Button bok = (Button) Button.make(
					Sprite.make(Texture2D.make(MKDialogFactory.getInstance()
							.btnPath)), null, null, null).autoRelease();
			d.addButton(bok, lok, null);
			d.show(true);
			isRestoreClicked = false;
		}
	}

	@Override
	protected void destory() {
		super.destory();
	}

	public class GetIconTexThread implements AsyncTaskFactory.IProgressCallback,
			AsyncTaskFactory.IResultCallback {
		public int position;

		public String name;

		public GetIconTexThread(int pos, String n) {
			position = pos;
			name = n;
		}

		@Override
		public synchronized void resultCallback(AsyncTaskFactory.AsyncResult result) {
			count++;
			if (count == endCount) {
				completeLoad();
				count = 0;
			}
		}

		@Override
		public void progressCallback(AsyncTaskFactory.AsyncResult result) {
			BaseApplication.type_icons.put(name, mTextureManagerUtil
					.getTexturesByFile(BaseApplication.ICON_PATH + "icon_"
							+ name, "icon_" + name));
		}
	};

	@Override
	public void reset() {
		
	}

}
