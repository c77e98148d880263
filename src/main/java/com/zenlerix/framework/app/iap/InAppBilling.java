package com.zenlerix.framework.app.iap;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.common.android.IapResult;
import com.common.android.PurchaseBean;
import com.zenlerix.framework.app.base.BaseActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The game's purchase rules, read from the string arrays of the R.array class handed in:
 * category_names, category_free (free items from position 0 per category), the shop packages and
 * package_unlocks (comma-separated categories each package unlocks). Owned packages are kept by
 * short name in the SharedPreferences "iap".
 */
public class InAppBilling {
	/**
	 * Owned packages are stored by short name, the part after the last dot.
	 */
	private static final String PREFS = "iap", KEY_OWNED = "owned";

	private static InAppBilling instance;

	private static String[] categoryNames;

	/**
	 * Keyed by category name; static, so cleared and rebuilt on every three-argument getInstance.
	 */
	private static HashMap<String, Category> categories = new HashMap<String, Category>();

	private BaseActivity activity;

	private String[] packageNames;

	private String[][] packageUnlocks;

	private HashSet<String> owned = new HashSet<String>();

	private InAppBillingListener mIABListener;

	private IABQueryListener mQueryListener;

	public interface InAppBillingListener {
		void IAB_Succeeded();

		void IAB_Failed(int errorCode);
	}

	public interface IABQueryListener {
		void Query_Succeeded(List<PurchaseBean> list);

		void Query_Failed(int errorCode);
	}

	/**
	 * A category's items: the first free ones are always free, the rest once a package that
	 * unlocks the category is owned.
	 */
	public static class Category {
		private final String name;
		private final int free;

		Category(String name, int free) {
			this.name = name;
			this.free = free;
		}

		public boolean isFree(int position) {
			// position counts from 0: with free 3, items 0 to 2 are always free.
			return position < free || getInstance().isUnlocked(name);
		}
	}

	/**
	 * Plain access; activity, arrays and owned are set only by the three-argument getInstance,
	 * which must run first.
	 */
	public static InAppBilling getInstance() {
		if (instance == null)
			instance = new InAppBilling();
		return instance;
	}

	/**
	 * Reads the arrays and the owned packages; called by BaseActivity.onCreate.
	 */
	public static InAppBilling getInstance(BaseActivity activity, Class<?> arrayClass,
			String[] showPackageNames) {
		InAppBilling iab = getInstance();
		iab.activity = activity;
		iab.packageNames = showPackageNames;
		categoryNames = getArray(activity, arrayClass, "category_names");
		String[] free = getArray(activity, arrayClass, "category_free");
		categories.clear();
		// category_free is matched to category_names by index and needs at least as many entries;
		// a non-number throws NumberFormatException.
		for (int i = 0; i < categoryNames.length; i++)
			categories.put(categoryNames[i], new Category(categoryNames[i], Integer.parseInt(free[i].trim())));
		String[] unlocks = getArray(activity, arrayClass, "package_unlocks");
		iab.packageUnlocks = new String[unlocks.length][];
		// Entry i belongs to shop package i; spaces around commas are dropped, so "a, b" gives a
		// and b.
		for (int i = 0; i < unlocks.length; i++)
			iab.packageUnlocks[i] = unlocks[i].trim().split("\\s*,\\s*");
		// Copied, since the set returned by getStringSet must not be changed.
		iab.owned = new HashSet<String>(iab.prefs().getStringSet(KEY_OWNED, new HashSet<String>()));
		return iab;
	}

	private static String[] getArray(Context context, Class<?> arrayClass, String name) {
		try {
			// arrayClass is the generated R.array class, whose field holds the resource id; any
			// lookup failure becomes an unchecked exception naming the array.
			return context.getResources().getStringArray(arrayClass.getField(name).getInt(null));
		} catch (Exception e) {
			throw new RuntimeException("No string array " + name, e);
		}
	}

	public static String[] getCategoryNamesFromXML() {
		return categoryNames;
	}

	public String[] getPackageNamesFromXML() {
		return packageNames;
	}

	/**
	 * ("a.b", "pack") gives "a.b.pack"; purchase strips it back to "pack".
	 */
	public static String getFullPackageName(String prefix, String name) {
		return prefix + "." + name;
	}

	public static Category getCategory(String name) {
		return categories.get(name);
	}

	/**
	 * Ads show while no package is owned.
	 */
	public static boolean isShowADs() {
		// Any owned package, whatever it unlocks, turns ads off.
		return getInstance().owned.isEmpty();
	}

	/**
	 * True while the package at this shop position is not owned.
	 */
	public boolean isPackageAvailable(int position) {
		return !owned.contains(packageNames[position]);
	}

	private boolean isUnlocked(String category) {
		// packageNames and packageUnlocks share indexes; one owned package listing the category is
		// enough.
		for (int i = 0; i < packageNames.length; i++)
			if (owned.contains(packageNames[i]) && Arrays.asList(packageUnlocks[i]).contains(category))
				return true;
		return false;
	}

	public void purchase(String fullName) {
		IapResult result = activity.purchase(fullName);
		if (result.isSuccess()) {
			// Keeps the part after the last dot; a name without a dot is kept whole, since
			// lastIndexOf gives -1.
			owned.add(fullName.substring(fullName.lastIndexOf('.') + 1));
			// Saved before the listener runs, so the listener sees the purchase already stored.
			save();
			if (mIABListener != null)
				mIABListener.IAB_Succeeded();
		} else if (mIABListener != null) {
			mIABListener.IAB_Failed(result.getResponse());
		}
	}

	/**
	 * Asks the store for the owned items; each of our packages among them (with any prefix)
	 * becomes owned.
	 */
	public void restore(boolean debug) {
		List<PurchaseBean> list = activity.queryPurchases();
		// A null list counts as a failed query and is reported as -1.
		if (list == null) {
			if (mQueryListener != null)
				mQueryListener.Query_Failed(-1);
			return;
		}
		boolean added = false;
		for (PurchaseBean bean : list) {
			String sku = bean.getSku();
			String name = sku.substring(sku.lastIndexOf('.') + 1);
			if (debug)
				Log.i("InAppBilling", "restore: " + sku);
			// owned.add is false for a package already owned, so added is true only when something
			// new was found.
			if (Arrays.asList(packageNames).contains(name) && owned.add(name))
				added = true;
		}
		if (added)
			save();
		if (mQueryListener != null)
			mQueryListener.Query_Succeeded(list);
		// The query listener hears first; the purchase listener only when new packages arrived.
		if (added && mIABListener != null)
			mIABListener.IAB_Succeeded();
	}

	private SharedPreferences prefs() {
		return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private void save() {
		// A copy is stored, so later changes to owned don't reach it; commit writes synchronously.
		prefs().edit().putStringSet(KEY_OWNED, new HashSet<String>(owned)).commit();
	}

	public void setIABListener(InAppBillingListener listener) {
		mIABListener = listener;
	}

	public void setmQueryListener(IABQueryListener listener) {
		mQueryListener = listener;
	}
}
