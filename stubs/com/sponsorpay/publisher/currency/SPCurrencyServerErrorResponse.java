/* Stand-in for the SponsorPay (Fyber) currency server's error answer: plain. */
package com.sponsorpay.publisher.currency;

public class SPCurrencyServerErrorResponse {
}
