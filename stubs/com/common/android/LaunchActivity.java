/*
 * Stand-in for the studio library's base activity: the store's in-app billing (the store is
 * reachable but sells nothing; only a test's own call marks a sku owned), the library's session
 * and its lifecycle broadcasts to the ads.
 */
package com.common.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.common.android.ads.CrosspromoAds;
import com.common.android.analyticscenter.AnalyticsCenter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class LaunchActivity extends Activity {
	private static final Set<String> owned = new LinkedHashSet<String>();
	private static boolean queryFails;

	private OnSetupListener setupListener;
	private boolean debugMode;
	private int platformCode;

	protected void setPublicKey(String key) {
	}

	protected void setSetupBillingListener(OnSetupListener l) {
		setupListener = l;
	}

	/** Connects to the store; the listener hears the result on the main looper. */
	protected void onStartSetupBilling() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (setupListener != null)
					setupListener.onIabSetupFinished(new IapResult(IapResult.OK, "setup"));
			}
		});
	}

	/** The store sells nothing here: every purchase ends as cancelled. */
	public IapResult purchase(String sku) {
		return new IapResult(IapResult.USER_CANCELED, "purchase of " + sku + " cancelled");
	}

	/** The skus owned in the store, or null when the query fails. */
	public List<PurchaseBean> queryPurchases() {
		if (queryFails)
			return null;
		List<PurchaseBean> list = new ArrayList<PurchaseBean>();
		for (String sku : owned)
			list.add(new PurchaseBean(sku));
		return list;
	}

	public static void setOwnedForTest(String sku) {
		owned.add(sku);
	}

	public static void setQueryFailsForTest(boolean fails) {
		queryFails = fails;
	}

	public static void resetForTest() {
		owned.clear();
		queryFails = false;
	}

	public void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public boolean getDebugMode() {
		return debugMode;
	}

	public void setPlatformCode(int code) {
		platformCode = code;
	}

	public int getPlatformCode() {
		return platformCode;
	}

	public boolean enableEvent() {
		return false;
	}

	/** Rate-us prompt hook; nothing to rate here. */
	protected void init_RateUs() {
	}

	public void endSession() {
		AnalyticsCenter.getInstace().endSession();
	}

	private void sendLife(String life) {
		sendBroadcast(new Intent(CrosspromoAds.ACTION_FILTER).putExtra("life_circle", life));
	}

	@Override
	protected void onStart() {
		super.onStart();
		sendLife(CrosspromoAds.LIFE_START);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sendLife(CrosspromoAds.LIFE_RESUME);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sendLife(CrosspromoAds.LIFE_PAUSE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		sendLife(CrosspromoAds.LIFE_STOP);
	}

	@Override
	protected void onDestroy() {
		sendLife(CrosspromoAds.LIFE_DESTROY);
		super.onDestroy();
	}
}
