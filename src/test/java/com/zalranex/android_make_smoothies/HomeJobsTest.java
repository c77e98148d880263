/*
 * Robolectric tests that play a player's input into the game through Game (taps on named nodes,
 * taps at points, the back key, the menu, leaving and coming back) and then check the game's
 * nodes, dialogs, settings, ads and stored preferences. Each test begins with home(), so the
 * process-wide statics are reset and the home buttons are already on screen. Taps must come after
 * the buttons appear, and the checks run after Game has idled the main looper.
 */
package com.zalranex.android_make_smoothies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.chartboost.sdk.Chartboost;
import com.common.android.ads.BannerAds;
import com.common.android.ads.CrosspromoAds;
import com.zalranex.android_make_smoothies.layers.HomeLayer;
import com.zalranex.android_make_smoothies.layers.OperateLayer;
import com.zalranex.android_make_smoothies.mopub.MopubScene;
import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.app.base.MoreGamesActivity;
import com.zenlerix.framework.io.AppSettings;
import com.wiyun.engine.nodes.Director;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
	/**
	 * Game.start resets the statics and launches HomeActivity; five seconds of looper time are
	 * needed because the home buttons only appear after about three.
	 */
	private Game home() throws Exception {
		Game g = Game.start();
		g.waitFor(5);
		return g;
	}

	@Test
	public void settingsToggleMusicAndSoundAndAreReadOnTheNextStart() throws Exception {
		Game g = home();
		g.tap("ui02_btn_setting");
		// find still returns the play button under the open panel because it checks only
		// visibility and the on-screen centre; the panel makes it disabled in the tree.
		assertFalse(g.find("ui02_btn_play").isEnabledInTree());
		// The toggles are tapped by position in base units; the checks that follow show that music
		// and sound both end up off.
		g.tapAt(240, 383);
		g.tapAt(240, 322);
		// The default of 1 means the check passes only if a music value of 0 was actually written
		// to the "voice" preferences.
		assertEquals(0, g.activity.getSharedPreferences("voice", Context.MODE_PRIVATE).getFloat("musicVoice", 1), 0);
		assertEquals(0, HomeActivity.soundVolume, 0);
		// Each picture name in the screen text is followed by its bounds, so the pieces number one
		// more than the matches: 2 here means both toggles show off.
		assertEquals(2, g.screen().split("ui02_setting_off").length - 1);
		g.tap("ui02_btn_close");
		assertNull(g.find("ui02_setting_bg"));
		assertTrue(g.find("ui02_btn_play").isEnabledInTree());
		// Game.start sets musicVolume and soundVolume back to 1, so the zeros read after the new
		// start must come from stored settings.
		g.controller.pause().stop().destroy();
		g = home();
		assertEquals(0, HomeActivity.musicVolume, 0);
		assertEquals(0, HomeActivity.soundVolume, 0);
		g.tap("ui02_btn_setting");
		assertEquals(2, g.screen().split("ui02_setting_off").length - 1);
	}

	@Test
	public void menuTogglesSound() throws Exception {
		Game g = home();
		// menu matches visible titles ignoring case, so this picks the toggle while sound is still
		// on.
		g.menu("Sound off");
		assertFalse(AppSettings.getInstance().getSoundEnabled());
		// A freshly prepared menu shows whether the first item's title flipped after the toggle.
		RoboMenu m = new RoboMenu(g.activity);
		g.activity.onPrepareOptionsMenu(m);
		assertEquals(g.activity.getString(R.string.str_soundOn), m.getItem(0).getTitle());
		g.menu("Sound on");
		assertTrue(AppSettings.getInstance().getSoundEnabled());
	}

	@Test
	public void backClosesSettingsThenAsksToExitAndSavesTheSettings() throws Exception {
		Game g = home();
		g.tap("ui02_btn_setting");
		// The first back only closes the settings panel; the second opens the exit dialog.
		g.back();
		assertNull(g.find("ui02_setting_bg"));
		assertNull(g.dialog());
		g.back();
		assertEquals(g.activity.getString(R.string.exit_message), g.dialog());
		g.tap("ui02_btn_no");
		assertNull(g.dialog());
		// The default of true in the final read means false can only come from the setting saved
		// when the player confirms exit.
		AppSettings.getInstance().toggleSound();
		g.back();
		g.tap("ui02_btn_yes");
		assertFalse(g.activity.getSharedPreferences("myCustomSharedPrefs", 0).getBoolean("soundEnabled", true));
	}

	@Test
	public void moreGamesOpensThePageOfTheStudio() throws Exception {
		Game g = home();
		g.tap("ui02_btn_more");
		// The tap only records the intent; the test builds MoreGamesActivity from it itself
		// instead of going through Game.started.
		Intent i = shadowOf(g.activity).getNextStartedActivity();
		assertEquals(MoreGamesActivity.class.getName(), i.getComponent().getClassName());
		ActivityController<MoreGamesActivity> more = Robolectric.buildActivity(MoreGamesActivity.class, i).setup();
		WebView web = more.get().findViewById(R.id.more_game_view);
		String url = shadowOf(web).getLastLoadedUrl();
		// Only the start of the address and its platform parameter at the end are checked; the
		// middle is not.
		assertTrue(url, url.startsWith("https://services.zalranex.com/more/android_make_smoothies/en/"));
		assertTrue(url, url.endsWith("&platform=32"));
		// A store link on a device with no store app is ignored.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// Returning true means the web view does not load the store link itself.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=x"));
		more.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(more.get().isFinishing());
	}

	@Test
	public void madeAgainInTheSameProcessTheGameStartsAfresh() throws Exception {
		Game g = home();
		// relaunch keeps the process and its statics, so the scene list must hold only the new
		// activity's running scene, not the old one's.
		g.relaunch();
		g.waitFor(5);
		assertEquals(Arrays.asList(Director.getInstance().getRunningScene()), BaseActivity.scenes);
		assertNotNull(g.find("ui02_btn_play"));
		// The next cross-promotion ad is bound to the new activity and hears its lifecycle.
		CrosspromoAds.getInstance(g.activity);
		// Game.pause runs pause then stop, so the last lifecycle call passed on is onStop.
		g.pause();
		assertEquals("onStop", Chartboost.lastLifecycle);
	}

	@Test
	public void comingBackShowsTheInterstitialAndTheGameGoesOn() throws Exception {
		Game g = home();
		assertFalse(BannerAds.getInstance(g.activity).isShowing());
		g.tap("ui02_btn_play");
		g.waitFor(6);
		g.tap("ui02_ice.png");
		assertTrue(BannerAds.getInstance(g.activity).isShowing());
		// Leaving mid-round and coming back shows MopubScene first; after two seconds the operate
		// layer is back.
		g.pause();
		g.resume();
		assertTrue(Director.getInstance().getRunningScene() instanceof MopubScene);
		g.waitFor(2);
		assertTrue(g.layer() instanceof OperateLayer);
		// The node showing ui02_ice_h is disabled after coming back, so the round's state carried
		// across the pause.
		assertFalse(g.find("ui02_ice_h").isEnabled());
		// Back mid-round asks for confirmation; yes leads home after the transition, and the
		// banner is hidden there.
		g.back();
		g.tap("ui02_btn_yes");
		g.waitFor(3);
		assertTrue(g.layer() instanceof HomeLayer);
		assertFalse(BannerAds.getInstance(g.activity).isShowing());
	}
}
