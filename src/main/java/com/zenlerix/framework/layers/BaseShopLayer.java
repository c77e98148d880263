/*
 * Lists purchasable packages and starts a purchase when an item is tapped, if the network is
 * available. Construction runs the subclass's initNecessaryInfo, registers this layer as the
 * billing listener and reads package names from XML into the static packageNames shared by all
 * instances.
 */
package com.zenlerix.framework.layers;

import android.util.Log;

import com.zalranex.android_make_smoothies.R;
import com.zenlerix.framework.Ad.AdSpritePositionManager;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.util.TextureManagerUtil;
import com.zenlerix.framework.util.Utils;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.zenlerix.framework.widget.MKListView;
import com.zenlerix.framework.widget.MKScrollView;
import com.zenlerix.framework.widget.MKShopAdapter;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.types.WYColor4B;

public abstract class BaseShopLayer extends BaseLayer implements
		MKScrollView.MKOnViewItemClick, InAppBilling.InAppBillingListener {
	private static final String TAG = "SHOP_LAYER";

	protected static final int DIALOG_NOT_SUPPORT = 2;
	protected static final int DIALOG_CONNECT_ERROR = 1;

	protected MKShopAdapter shopAdapter;

	protected MKListView shopList;

	protected static String[] packageNames;
	protected static String[] packagePurchaseInfo;
	/**
	 * Indexed by list position: purchase reads showPackageNames[currentItemIndex], so it must
	 * match the order of the shop list.
	 */
	protected String[] showPackageNames;

	private int currentItemIndex;

	protected InAppBilling mInAppBilling;

	private static final String TEST_PRE = "make";

	protected TextureManagerUtil tmu;

	public BaseShopLayer() {
		initBaseShopLayer();
	}

	public BaseShopLayer(WYColor4B c) {
		super(c);
		initBaseShopLayer();
	}

	/**
	 * initNecessaryInfo runs before the billing instance and listener are set up, so it cannot
	 * rely on mInAppBilling.
	 */
	public void initBaseShopLayer() {
		tmu = TextureManagerUtil.getInstance();
		initNecessaryInfo();
		mInAppBilling = InAppBilling.getInstance();
		mInAppBilling.setIABListener(this);
		packageNames = mInAppBilling.getPackageNamesFromXML();

		shopList = new MKListView();
		shopList.setVertical(true);
		shopList.setRelativeAnchorPoint(true);
		shopList.setAnchor(0.5f, 1f);
		shopList.setOnVewItemClick(this);
		addChild(shopList, 1);

	}

	public abstract void initNecessaryInfo();

	@Override
	public void onItemClick(int position, Button convertView) {
		currentItemIndex = position;
		// currentItemIndex is updated even when the network check fails and only the dialog
		// appears.
		if (Utils.checkNetwork(context)) {
			purchase();
		} else {
			Dialog d = MKDialogFactory.getInstance().createDialog(null,
					context.getString(R.string.str_networkclose));
			if (MKDialogFactory.getInstance().bntCanclePath != null) {
				d.addButton(btnOk,
						(Label) Label.make(" ").autoRelease(), null);
			} else {
				d.addButton(btnOk, labelOk, null);
			}
			d.show(true);
		}
	}

	protected void purchase() {
		String packageName;
		// Test mode uses the TEST_PRE prefix in place of the app's package name when building the
		// product id.
		if (BaseApplication.IAP_TEST) {
			packageName = InAppBilling.getFullPackageName(TEST_PRE,
					showPackageNames[currentItemIndex]);
		} else {
			packageName = InAppBilling.getFullPackageName(
					context.getPackageName(),
					showPackageNames[currentItemIndex]);
		}
		if (BaseApplication.DEBUG_INFO)
			Log.i(TAG + " purchase()", "purchase good id: " + packageName);
		mInAppBilling.purchase(packageName);
	}

	@Override
	public void IAB_Succeeded() {

	}

	@Override
	public void IAB_Failed(int errorCode) {

	}

	@Override
	protected void destory() {
		super.destory();
		// Repositions the ad sprites after the base cleanup.
		AdSpritePositionManager.getInstance().updateAdSpritePosition();
	}

}
