/* Stand-in for the SponsorPay (Fyber) currency server's reward: currency name and amount. */
package com.sponsorpay.publisher.currency;

public class SPCurrencyServerSuccessfulResponse {
	private final String name;
	private final double delta;

	public SPCurrencyServerSuccessfulResponse(String name, double delta) {
		this.name = name;
		this.delta = delta;
	}

	public String getCurrencyName() {
		return name;
	}

	public double getDeltaOfCoins() {
		return delta;
	}
}
