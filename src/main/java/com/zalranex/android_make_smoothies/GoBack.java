/*
 * Single callback for returning to a previous screen.
 */
package com.zalranex.android_make_smoothies;

public interface GoBack {

	public void goBack();
}
