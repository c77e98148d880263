/* Stand-in for the studio library's purchase record: the sku that is owned. */
package com.common.android;

public class PurchaseBean {
	private final String sku;

	public PurchaseBean(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
