/*
 * Checks the home screen's start-up timing: the music plays at once, the icon lists are loaded by
 * 2.9 seconds while only the logo shows, and by 3.2 seconds the logo has given way to the five
 * home buttons, whose play button keeps changing scale.
 */
package com.zalranex.android_make_smoothies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenlerix.framework.app.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	@Test
	public void homeButtonsShowOnlyThreeSecondsAfterTheIconsLoaded() throws Exception {
		Game g = Game.start();
		assertTrue(HomeActivity.bgMusic.isPlaying());
		// 2.9 and then 0.3 seconds place the checks just before and just after the three-second
		// point.
		g.waitFor(2.9);
		assertEquals(7, BaseApplication.type_icons.size());
		assertEquals(12, BaseApplication.type_icons.get("toppings").size());
		assertNotNull(g.find("ui02_logo"));
		assertNull(g.find("ui02_btn_play"));
		g.waitFor(0.3);
		assertNull(g.find("ui02_logo"));
		for (String b : new String[] { "ui02_btn_play", "ui02_btn_shop", "ui02_btn_fav", "ui02_btn_more", "ui02_btn_setting" })
			assertNotNull(b, g.find(b));
		// The scale is compared 0.2 seconds apart to show the play button is animating.
		float scale = g.find("ui02_btn_play").getScale();
		g.waitFor(0.2);
		assertTrue(scale != g.find("ui02_btn_play").getScale());
	}
}
