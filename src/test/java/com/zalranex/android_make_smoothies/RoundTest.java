/*
 * Drives whole rounds of the game through Game under Robolectric and checks each screen's state.
 * toStep01 brings a fresh game from home to the first operate step. The tests go on from there
 * through mixing, decoration and drinking, through the reset dialog and a strip drag, and back
 * from drinking to decoration and home.
 */
package com.zalranex.android_make_smoothies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.common.android.ads.BannerAds;
import com.zalranex.android_make_smoothies.layers.DecorationLayer;
import com.zalranex.android_make_smoothies.layers.EatLayer;
import com.zalranex.android_make_smoothies.step_layers.Step01;
import com.zenlerix.framework.scene.GameScene;
import com.zenlerix.framework.scene.HomeScene;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYRect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoundTest {
	/**
	 * After 5 the play button is tapped, and the Mopub scene must already be running at once. 6
	 * more leads to the OperateLayer.
	 */
	private Game toStep01() throws Exception {
		Game g = Game.start();
		g.waitFor(5);
		g.tap("ui02_btn_play");
		assertTrue(Director.getInstance().getRunningScene() instanceof com.zalranex.android_make_smoothies.mopub.MopubScene);
		g.waitFor(6);
		assertTrue(g.layer() instanceof com.zalranex.android_make_smoothies.layers.OperateLayer);
		return g;
	}

	@Test
	public void roundFromHomeToDrinking() throws Exception {
		Game g = toStep01();
		assertTrue(BannerAds.getInstance(g.activity).isShowing());
		for (String t : new String[] { "ui02_ice.png", "ui02_icecream.png", "icon_icecream0", "ui02_juice.png",
				"apple_juice0", "homeUI/ui02_btn_next" })
			g.tap(t);
		g.waitFor(1);
		for (String t : new String[] { "ui02_nancus.png", "ui02_fruit.png", "fruit_(1)", "ui02_vegetables.png" })
			g.tap(t);
		// The mixing button stays disabled until a vegetable is picked.
		assertFalse(g.find("btn_do_mixing").isEnabled());
		g.tap("vegeta_ (1)");
		assertTrue(g.find("btn_do_mixing").isEnabled());
		// Mixing starts from the first page of the strip too.
		g.tap("homeUI/ui02_btn_back");
		g.waitFor(1);
		g.tap("btn_do_mixing");
		// A tenth after the tap, mix/apple_mix is already present; 6 more reaches the
		// DecorationLayer.
		g.waitFor(0.1);
		assertNotNull(g.find("mix/apple_mix"));
		g.waitFor(6);
		DecorationLayer deco = (DecorationLayer) g.layer();
		assertNotNull(g.find("images/deco/apple_done.png"));
		g.tap("ui02_btn_figure");
		assertNotNull(g.find("ui02_lock"));
		g.tap("icon_toppings0.");
		g.tap("ui02_btn_cup");
		g.tap("icon_cups2");
		assertNotNull(g.find("cups/cups2.png"));
		g.tap("ui/ui02_btn_next");
		g.waitFor(3);
		assertTrue(g.layer() instanceof EatLayer);
		assertFalse(deco.isVisible());
		Sprite drink = (Sprite) g.find("apple_done");
		Node straw = g.find("straws");
		WYRect r = straw.getBoundingBoxInWorld();
		// Presses 5 in from the origin of the straw's world bounding box, so the touch lands
		// inside it.
		g.touch(MotionEvent.ACTION_DOWN, r.origin.x + 5, r.origin.y + 5);
		g.waitFor(1);
		// After one second held, the clip height must be 363 - 150 = 213, give or take 3.
		assertEquals(363 - 150, drink.getClipRect().size.height, 3);
		g.touch(MotionEvent.ACTION_UP, r.origin.x + 5, r.origin.y + 5);
		float left = drink.getClipRect().size.height;
		g.waitFor(1);
		assertEquals(left, drink.getClipRect().size.height, 0);
		g.hold("straws", 3);
		// 3 of holding brings the height to 0 or below and disables the straw.
		assertTrue(drink.getClipRect().size.height <= 0);
		assertFalse(straw.isEnabled());
	}

	@Test
	public void resetAsksAndOnlyOkEmptiesTheBlender() throws Exception {
		Game g = toStep01();
		g.tap("ui02_ice.png");
		g.tap("ui02_btn_reset");
		// Reset asks first: No closes the dialog and keeps the ice in the cup; Yes removes it and
		// enables the ice button again.
		assertEquals(g.activity.getString(R.string.reset_message), g.dialog());
		g.tap("ui02_btn_no");
		assertNull(g.dialog());
		assertNotNull(g.find("ice_incup"));
		g.tap("ui02_btn_reset");
		g.tap("ui02_btn_yes");
		assertNull(g.find("ice_incup"));
		assertTrue(g.find("ui02_ice.png").isEnabled());
	}

	@Test
	public void onlyTheShownPageAnswers() throws Exception {
		Game g = toStep01();
		// A drag on the strip brings the second page's buttons on screen without the arrow.
		g.touch(MotionEvent.ACTION_DOWN, 187, 740);
		g.touch(MotionEvent.ACTION_MOVE, 100, 740);
		g.touch(MotionEvent.ACTION_MOVE, -272, 740);
		g.touch(MotionEvent.ACTION_UP, -272, 740);
		g.tap("ui02_nancus.png");
		assertNull(g.find("yogourt_incup"));
		assertTrue(g.find("ui02_nancus.png").isEnabled());
	}

	@Test
	public void toppingStaysInsideItsRectangleAndBackReturnsToDecoration() throws Exception {
		Game g = Game.start();
		g.toDrinking();
		g.tap("ui02_btn_back");
		DecorationLayer deco = (DecorationLayer) g.layer();
		assertTrue(deco.isVisible());
		// Back from drinking leaves one child in the running GameScene, with the DecorationLayer
		// shown again.
		assertEquals(1, ((GameScene) Director.getInstance().getRunningScene()).getChildren().size());
		g.drag("toppings0", 600, -900);
		Node topping = g.find("toppings0");
		// The drag with 600, -900 must leave the topping at exactly (450, 70).
		assertEquals(450, topping.getPositionX(), 0);
		assertEquals(70, topping.getPositionY(), 0);
		g.tap("ui/ui02_btn_next");
		g.waitFor(3);
		g.tap("ui02_btn_home");
		// Declining the home prompt keeps the EatLayer. The back key then asks with
		// restart_message, and Yes returns to the HomeScene.
		g.tap("ui02_btn_no");
		assertTrue(g.layer() instanceof EatLayer);
		g.back();
		assertEquals(g.activity.getString(R.string.restart_message), g.dialog());
		g.tap("ui02_btn_yes");
		assertTrue(Director.getInstance().getRunningScene() instanceof HomeScene);
	}
}
