/*
 * Shows the in-app purchase shop: a background, a back button and a vertical list of four rows
 * built from parallel image arrays. The first three rows go to the base shop layer's purchase
 * handling and the last one starts a restore of past purchases. The layer registers itself as the
 * billing query listener, so restore results come back through Query_Succeeded or Query_Failed.
 * Those show a one-button dialog only while the static isRestoreClicked flag is set, then clear
 * it. The adapter is told to refresh on resume and after a successful purchase.
 */
package com.zalranex.android_make_smoothies.layers;

import com.common.android.PurchaseBean;
import com.common.android.ads.BannerAds;
import com.zalranex.android_make_smoothies.HomeActivity;
import com.zalranex.android_make_smoothies.MilkShakeApplication;
import com.zalranex.android_make_smoothies.MyShopAdapter;
import com.zalranex.android_make_smoothies.R;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.layers.BaseShopLayer;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.zenlerix.framework.util.Utils;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;
import java.util.List;

public class ShopLayer extends BaseShopLayer implements InAppBilling.IABQueryListener {
	/**
	 * Row images in list order; index 3 is the restore row, which onItemClick sends to restore()
	 * instead of to a purchase.
	 */
	private String[] itemPaths = { "images/ui/ui04_unlock all.png",
			"images/ui/ui04_all cups.png", "images/ui/ui04_all scenes.png",
			"images/homeUI/ui04_restore.png" };
	/**
	 * Disabled-state images, shown once a package is owned, parallel to itemPaths; the restore
	 * row uses the same image for both states.
	 */
	private String[] itemDisabledPaths = { "images/ui/ui04_unlock all_h.png",
			"images/ui/ui04_all cups_h.png", "images/ui/ui04_all scenes_h.png",
			"images/homeUI/ui04_restore.png" };
	/**
	 * Collects textures created through the texture manager for this layer; the background, the
	 * back button and the offline dialog button are added to it.
	 */
	private ArrayList<Texture2D> cacheList = new ArrayList<Texture2D>();
	private MyShopAdapter adapter;
	/**
	 * Static, so it outlives any one ShopLayer instance. It is set when a restore request is sent
	 * and cleared when a query result arrives. It blocks a second request while one is pending and
	 * keeps query results not started from this screen from showing a dialog.
	 */
	public static boolean isRestoreClicked = false;

	public ShopLayer() {
		MKSprite bg = new MKSprite(tmu.createTexture(
				"images/homeUI/ui04_shop_bg_960.jpg", cacheList));
		bg.setAnchor(0, 1);
		bg.setPosition(0, 800);
		bg.autoRelease();
		addChild(bg, 0);
		Button backBtn = Button.make(
				Sprite.make(mTextureManagerUtil.createTexture(
						"images/homeUI/ui02_btn_back.png", cacheList)), null,
				null, null, this, "backClick");
		backBtn.setAnchor(0, 1);
		backBtn.setPosition(20, 780);
		addChild(backBtn, 3);

		shopList.setPosition(240, 600);
		shopList.setSize(422, 600);
		shopList.setVertical(true);
		shopList.setSpace(0);
		adapter = new MyShopAdapter(itemPaths, itemDisabledPaths);
		shopList.setAdapter(adapter);
		// Registering here is how restore results reach Query_Succeeded and Query_Failed.
		InAppBilling.getInstance().setmQueryListener(this);
	}

	public void backClick() {
		HomeActivity.popScene();
	}

	@Override
	public void initNecessaryInfo() {
		// Fills the base-class description and display-name arrays from resources; the OK and
		// cancel labels are single spaces, so dialog buttons have blank text.
		packagePurchaseInfo = Director.getInstance().getContext()
				.getResources().getStringArray(R.array.DescribeInfo);
		showPackageNames = Director.getInstance().getContext().getResources()
				.getStringArray(R.array.showPacakgeNames);
		labelCancel = Label.make(" ");
		labelOk = Label.make(" ");
	}

	@Override
	public void resume(boolean isResumed) {
		super.resume(isResumed);
		// Rebuilds the rows from the adapter's current data each time this layer resumes.
		adapter.notifyDataSetChanged();
		if (InAppBilling.isShowADs())
			BannerAds.getInstance(context).remove();
	}

	@Override
	public void IAB_Succeeded() {
		adapter.notifyDataSetChanged();
	}

	

	@Override
	protected void destory() {
		super.destory();
	}

	public void restore() {
		// With no network, no restore is sent and the flag stays unset; a one-button dialog is
		// shown whose button has no click target.
		if (!Utils.checkNetwork(Director.getInstance().getContext())) {
			Dialog d = MKDialogFactory.getInstance().createDialog(null,
					context.getString(R.string.str_networkclose));
			Label lok = (Label) Label.make(" ").autoRelease();
			Button bok = (Button) Button
					.make(Sprite.make(mTextureManagerUtil.createTexture(
							MKDialogFactory.getInstance().btnPath, cacheList)),
							null, null, null).autoRelease();
			d.addButton(bok, lok, null);
			d.show(true);
		} else {
			// Skips the request while one is already pending, so repeated taps send only one
			// restore.
			if (!isRestoreClicked) {
				isRestoreClicked = true;
				InAppBilling.getInstance().restore(
						MilkShakeApplication.DEBUG_INFO);
			}
		}

	}

	@Override
	public void onItemClick(int position, Button convertView) {
		// Positions up to 2 go to the base-class purchase handling, 3 is the restore row, and any
		// higher position does nothing.
		if (position <= 2) {
			super.onItemClick(position, convertView);
		} else if (position == 3) {
			restore();
		}
	}

	@Override
	public void Query_Succeeded(List<PurchaseBean> list) {
		if (isRestoreClicked) {
			int info = R.string.restore_success;
			// A null or empty list replaces the success message with the no-data one; a list of
			// two purchases, for example, keeps restore_success.
			if (list == null || list.size() == 0) {
				info = R.string.restore_no_data;
			}
			Dialog d = MKDialogFactory.getInstance().createDialog(null,
					context.getString(info));
			Label lok = (Label) Label.make(" ").autoRelease();
			Button bok = (Button) Button
					.make(Sprite.make(Texture2D.make(MKDialogFactory
							.getInstance().btnPath)), null, null, null)
					.autoRelease();
			d.addButton(bok, lok, null);
			d.show(true);
			// Clearing the flag lets the next tap on the restore row send a new request.
			isRestoreClicked = false;
		}
	}

	@Override
	public void Query_Failed(int errorCode) {
		// Reports failure only for a restore started from this layer; the error code is not shown.
		if (isRestoreClicked) {
			Dialog d = MKDialogFactory.getInstance().createDialog(null,
					context.getString(R.string.restore_faild));
			Label lok = (Label) Label.make(" ").autoRelease();
			Button bok = (Button) Button
					.make(Sprite.make(Texture2D.make(MKDialogFactory
							.getInstance().btnPath)), null, null, null)
					.autoRelease();
			d.addButton(bok, lok, null);
			d.show(true);
			isRestoreClicked = false;
		}
	}

}
