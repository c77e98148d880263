package com.zalranex.android_make_smoothies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.android.LaunchActivity;
import com.zalranex.android_make_smoothies.layers.OperateLayer;
import com.zalranex.android_make_smoothies.layers.ShopLayer;
import com.zenlerix.framework.app.iap.InAppBilling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	private Game toShop() throws Exception {
		Game g = Game.start();
		g.waitFor(5);
		g.tap("ui02_btn_shop");
		assertTrue(g.layer() instanceof ShopLayer);
		return g;
	}

	private void expectDialog(Game g, int text) throws Exception {
		assertEquals(g.activity.getString(text), g.dialog());
		g.tap("ui02_btn_yes");
	}

	@Test
	public void rowsSellNothingAndRestoreSaysWhatItFound() throws Exception {
		Game g = toShop();
		for (String row : new String[] { "unlock all", "all cups", "all scenes" })
			assertTrue(g.find(row).isEnabled());
		g.tap("unlock all");
		assertNull(g.dialog());
		assertTrue(InAppBilling.getInstance().isPackageAvailable(0));
		assertTrue(InAppBilling.isShowADs());
		g.tap("ui04_restore");
		expectDialog(g, R.string.restore_no_data);
		// Restore reports each case in turn: no owned skus, a failed query (null list), and then
		// no network, which a row tap reports too.
		LaunchActivity.setQueryFailsForTest(true);
		g.tap("ui04_restore");
		expectDialog(g, R.string.restore_faild);
		g.network(false);
		g.tap("ui04_restore");
		expectDialog(g, R.string.str_networkclose);
		g.tap("all cups");
		expectDialog(g, R.string.str_networkclose);
		g.tap("ui02_btn_back");
		assertTrue(g.layer() instanceof com.zalranex.android_make_smoothies.layers.HomeLayer);
	}

	@Test
	public void ownedPackageUnlocksItsItemsAndStopsAdsAcrossStarts() throws Exception {
		Game g = toShop();
		assertFalse(InAppBilling.getCategory("cups").isFree(7));
		// Owning the allcups sku and restoring disables only the all cups row.
		LaunchActivity.setOwnedForTest(g.activity.getPackageName() + ".allcups");
		g.tap("ui04_restore");
		expectDialog(g, R.string.restore_success);
		assertFalse(g.find("all cups").isEnabled());
		assertTrue(g.find("all scenes").isEnabled());
		// A second start must read the ownership again: cup 7 turns free, topping 11 stays locked,
		// package 1 is gone while 2 remains, and ads stop.
		g.controller.pause().stop().destroy();
		Game.start();
		assertTrue(InAppBilling.getCategory("cups").isFree(7));
		assertFalse(InAppBilling.getCategory("toppings").isFree(11));
		assertFalse(InAppBilling.getInstance().isPackageAvailable(1));
		assertTrue(InAppBilling.getInstance().isPackageAvailable(2));
		assertFalse(InAppBilling.isShowADs());
	}

	@Test
	public void lockedIconsOpenTheShopAndBackReturnsToTheStep() throws Exception {
		Game g = Game.start();
		g.waitFor(5);
		g.tap("ui02_btn_play");
		g.waitFor(6);
		g.tap("ui02_ice.png");
		g.tap("ui02_icecream.png");
		g.tap("icon_icecream9");
		assertTrue(g.layer() instanceof ShopLayer);
		// Back from the shop keeps the step's state: the ice button stays disabled and the ice
		// cream one enabled.
		g.back();
		assertTrue(g.layer() instanceof OperateLayer);
		assertFalse(g.find("ui02_ice_h").isEnabled());
		assertTrue(g.find("ui02_icecream.png").isEnabled());

		g.tap("ui02_icecream.png");
		g.tap("icon_icecream0");
		g.tap("ui02_juice.png");
		g.tap("apple_juice0");
		g.tap("homeUI/ui02_btn_next");
		g.waitFor(1);
		for (String t : new String[] { "ui02_nancus.png", "ui02_fruit.png", "fruit_(1)", "ui02_vegetables.png",
				"vegeta_ (1)", "btn_do_mixing" })
			g.tap(t);
		g.waitFor(6);
		g.tap("ui02_btn_cup");
		// A locked cup icon opens the shop too; back leaves cup 0 in place.
		g.tap("icon_cups7");
		assertTrue(g.layer() instanceof ShopLayer);
		g.tap("ui02_btn_back");
		assertTrue(g.find("cups/cups0.png") != null);
	}
}
