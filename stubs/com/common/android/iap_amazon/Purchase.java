/* Stand-in for the Amazon store's purchase object: only declared as a field type, so empty. */
package com.common.android.iap_amazon;

public class Purchase {
}
