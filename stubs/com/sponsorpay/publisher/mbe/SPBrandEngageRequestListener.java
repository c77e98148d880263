/* Stand-in for the SponsorPay (Fyber) rewarded video request callbacks. */
package com.sponsorpay.publisher.mbe;

import android.content.Intent;

public interface SPBrandEngageRequestListener {
	void onSPBrandEngageOffersAvailable(Intent offerIntent);

	void onSPBrandEngageOffersNotAvailable();

	void onSPBrandEngageError(String message);
}
