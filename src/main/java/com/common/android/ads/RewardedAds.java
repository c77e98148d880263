/*
 * Wraps SponsorPay Brand Engage rewarded video in one shared instance. preload asks SponsorPay for
 * an offer intent, and onSPBrandEngageOffersAvailable stores that intent and marks it loaded. show
 * then starts RewardedIntentActivity, which launches the stored intent and, when it returns,
 * resets the loaded state, notifies the listener and preloads again. When no offer is available,
 * the request is retried after 5 seconds, up to MAX_REQUEST_TIMES times. The currency-server
 * callbacks pass the reward, or an error, to the listener and clear isAdsShowing 300 ms later.
 */
package com.common.android.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.common.android.ads.listener.RewardedAdsListener;
import com.common.android.ads.tools.AdsTools;
import com.sponsorpay.SponsorPay;
import com.sponsorpay.publisher.SponsorPayPublisher;
import com.sponsorpay.publisher.currency.SPCurrencyServerErrorResponse;
import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.publisher.currency.SPCurrencyServerSuccessfulResponse;
import com.sponsorpay.publisher.mbe.SPBrandEngageClient;
import com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener;

public class RewardedAds extends FullScreenAds implements SPBrandEngageRequestListener, SPCurrencyServerListener {
	protected final static String REWARD_APP_ID = "Reward_APPID";
	protected final static String REWARD_SECURITY_TOKEN = "Reward_SecurityToken";

	/**
	 * RewardedIntentActivity reads this through the no-argument getInstance and finishes at once
	 * if it is still null.
	 */
	protected static RewardedAds _instance;
	protected RewardedAdsListener listener;
	protected boolean isAutoShow, isLoaded, isDebug, isSkipped;
	/**
	 * Offer intent from the last successful request; null until one arrives, and show needs it to
	 * be non-null.
	 */
	protected Intent intent;
	protected static final int MAX_REQUEST_TIMES = 5;
	/**
	 * Only ever incremented, so over the instance's life at most MAX_REQUEST_TIMES delayed retries
	 * are scheduled; after that, each not-available reply goes straight to onRewardedFailed.
	 */
	protected int request_times;
	protected Context _context;

	protected RewardedAds(Context context) {
		super(context);
		_context = context;
		isAutoShow = false;
		isLoaded = false;
		isDebug = false;
		intent = null;
		request_times = 0;

		// Inititialize Sponsorpay
		String app_id = AdsTools.getMetaData(context, REWARD_APP_ID);
		String security_token = AdsTools.getMetaData(context, REWARD_SECURITY_TOKEN);
		SponsorPay.start(app_id, null, security_token, (Activity) context);

		// Show reward notifications only in debug mode
		SPBrandEngageClient.INSTANCE.setShowRewardsNotification(isDebug);
		
	}

	/** Return the Singleton instance */
	public static RewardedAds getInstance(Context context) {
		if (_instance == null) {
			_instance = new RewardedAds(context);
		}
		return _instance;
	}

	/** Return instance, may be null */
	public static RewardedAds getInstance() {
		return _instance;
	}

	/** Set rewarded video ad listener */
	public void setAdsListener(RewardedAdsListener l) {
		listener = l;
	}

	/** Return video ad listener */
	public RewardedAdsListener getAdsListener() {
		return listener;
	}

	@Override
	public void preload() {
		if (isDebug)
			Log.i(getClass().getName(), "JavaLog preload Rewarded ads.");

		// Initiate preloading for a listing
		((Activity) _context).runOnUiThread(new Runnable() {
			public void run() {
				// The result comes back through onSPBrandEngageOffersAvailable,
				// onSPBrandEngageOffersNotAvailable or onSPBrandEngageError.
				SponsorPayPublisher.getIntentForMBEActivity((Activity) context, RewardedAds.this, RewardedAds.this);
				// Cleared once the request is made, so show returns false and preloads again until
				// a new offer arrives.
				isLoaded = false;
			}
		});
	}

	@Override
	public boolean isPreloaded() {
		return isLoaded;
	}

	public void setPreloadState(boolean state) {
		isLoaded = state;
	}

	/** Get the ad intent */
	public Intent getAdsIntent() {
		return intent;
	}

	@Override
	public boolean show() {
		if (isDebug)
			Log.i(getClass().getName(), "JavaLog show Rewarded ads.");

		if (isAdsShowing) {
			return true;
		} else if (isLoaded && intent != null) {
			((Activity) _context).runOnUiThread(new Runnable() {
				public void run() {
					// The new activity fetches the stored intent through getInstance() and
					// getAdsIntent, so this instance and its intent must still be set when it
					// starts.
					Intent myIntent = new Intent(context, RewardedIntentActivity.class);
					context.startActivity(myIntent);
				}
			});
			return true;
		} else {

			preload();
			return false;
		}
	}

	@Override
	public void setAutoShow(boolean auto) {
		isAutoShow = auto;
	}

	@Override
	public boolean isAutoShow() {
		return isAutoShow;
	}

	public void setDebugMode(boolean debug) {
		isDebug = debug;
		SPBrandEngageClient.INSTANCE.setShowRewardsNotification(isDebug);
	}

	@Override
	public void onDestroy() {
	}

	// MBE request callback
	@Override
	public void onSPBrandEngageOffersAvailable(Intent mbeIntent) {
		intent = mbeIntent;
		if (isDebug) {
			Log.i(getClass().getName(), "JavaLog onRewardedVideoLoadSuccess.");
		}
		if (listener != null)
			listener.onRewardedLoaded();

		isLoaded = true;
	}

	@Override
	public void onSPBrandEngageOffersNotAvailable() {
		// will try to reload the MBE 5 times and will delay 5 seconds when not available.
		if (request_times < MAX_REQUEST_TIMES) {
			if (isDebug) {
				Log.i(getClass().getName(), "JavaLog: rewarded video is not available ,will try to reload it after 5sec.");
			}
			request_times++;
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					SponsorPayPublisher.getIntentForMBEActivity((Activity) context, RewardedAds.this, RewardedAds.this);
				}
			}, 5000);
			isLoaded = false;
		} else {
			if (isDebug) {
				Log.i(getClass().getName(), "JavaLog: rewarded video is not available with an error");
			}

			if (listener != null)
				listener.onRewardedFailed(AdsErrorCode.UNSPECIFIED);
		}
	}

	@Override
	public void onSPBrandEngageError(String errorMessage) {
		isLoaded = false;
		if (isDebug)
			Log.i(getClass().getName(), "JavaLog onRewardedVideoLoadFailure errorCode: " + errorMessage);

		if (listener != null)
			listener.onRewardedFailed(AdsErrorCode.UNSPECIFIED);
	}

	// Rewards Callback
	@Override
	public void onSPCurrencyServerError(SPCurrencyServerErrorResponse spCurrencyServerErrorResponse) {

		if (listener != null)
			listener.onRewarded("error", -1, true);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				isAdsShowing = false;
			}
		}, 300);
	}

	@Override
	public void onSPCurrencyDeltaReceived(SPCurrencyServerSuccessfulResponse spCurrencyServerSuccessfulResponse) {
		if (isDebug) {
			Log.i(getClass().getName(), "JavaLog onRewarded.");
			Log.i(getClass().getName(), "JavaLog Reward name : " + spCurrencyServerSuccessfulResponse.getCurrencyName());
			Log.i(getClass().getName(), "JavaLog Reward amount : " + spCurrencyServerSuccessfulResponse.getDeltaOfCoins());
		}

		// A successful delta counts as a finished view. The coin delta is narrowed to int by the
		// cast.
		isSkipped = false;
		if (listener != null)
			listener.onRewarded(spCurrencyServerSuccessfulResponse.getCurrencyName(), (int) spCurrencyServerSuccessfulResponse.getDeltaOfCoins(),
					isSkipped);
		Handler handler = new Handler();
		// show keeps returning true until this delayed reset runs.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				isAdsShowing = false;
			}
		}, 300);
	}
}
