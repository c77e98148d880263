/* Stand-in for the SponsorPay (Fyber) currency server callbacks. */
package com.sponsorpay.publisher.currency;

public interface SPCurrencyServerListener {
	void onSPCurrencyServerError(SPCurrencyServerErrorResponse response);

	void onSPCurrencyDeltaReceived(SPCurrencyServerSuccessfulResponse response);
}
