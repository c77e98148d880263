/*
 * Stand-in for the SponsorPay (Fyber) rewarded video requests: plain, no network. It answers on
 * the main looper with an offer (or none, when a test says so) and keeps the currency listener
 * that hears the rewards.
 */
package com.sponsorpay.publisher;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.publisher.currency.SPCurrencyServerSuccessfulResponse;
import com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener;

public class SponsorPayPublisher {
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static boolean offersAvailable = true;
	private static SPCurrencyServerListener currencyListener;

	public static void getIntentForMBEActivity(Activity activity, final SPBrandEngageRequestListener listener,
			SPCurrencyServerListener currency) {
		currencyListener = currency;
		// onSPBrandEngageError is never called here, unlike the real SDK on a failed request.
		handler.post(new Runnable() {
			public void run() {
				if (offersAvailable)
					listener.onSPBrandEngageOffersAvailable(new Intent("com.sponsorpay.publisher.mbe.PLAY_OFFER"));
				else
					listener.onSPBrandEngageOffersNotAvailable();
			}
		});
	}

	public static void setOffersAvailableForTest(boolean available) {
		offersAvailable = available;
	}

	/** The currency server reports a reward to the kept listener. */
	public static void deliverCurrencyForTest(final String name, final double delta) {
		handler.post(new Runnable() {
			public void run() {
				currencyListener.onSPCurrencyDeltaReceived(new SPCurrencyServerSuccessfulResponse(name, delta));
			}
		});
	}
}
