/*
 * Robolectric tests that start the game with Game.start and drive the rewarded-video,
 * cross-promotion and analytics classes as its activity does. They check each outcome through the
 * Rec log, started intents and the captured log. Callbacks are posted to the main looper, so a
 * test idles it before asserting on them. The @After hook resets the SponsorPayPublisher and
 * Chartboost test switches, so one test's unavailable offers or failed cache cannot reach the
 * next.
 */
package com.common.android.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Model.CBError.CBImpressionError;
import com.common.android.ads.listener.CrosspromoAdsListener;
import com.common.android.ads.listener.RewardedAdsListener;
import com.common.android.ads.tools.AdsTools;
import com.common.android.analyticscenter.AnalyticsCenter;
import com.google.android.gms.analytics.Tracker;
import com.sponsorpay.publisher.SponsorPayPublisher;
import com.zalranex.android_make_smoothies.Game;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The ads and analytics library as the game's activity uses it, on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsLibraryTest {
	/** Hears both kinds of ads, one line a callback. */
	static class Rec implements RewardedAdsListener, CrosspromoAdsListener {
		/**
		 * Both listener kinds write the same words, such as loaded and collapsed, so a test knows
		 * which ad spoke only from its setup; JUnit makes a new instance, and so a new Rec, per
		 * test.
		 */
		final List<String> log = new ArrayList<String>();
		public void onRewardedLoaded() { log.add("loaded"); }
		public void onRewardedFailed(AdsErrorCode e) { log.add("failed " + e); }
		public void onRewarded(String name, int amount, boolean skipped) { log.add("rewarded " + name + " " + amount + " " + skipped); }
		public void onRewardedCollapsed() { log.add("collapsed"); }
		public void onCrosspromoLoaded() { log.add("loaded"); }
		public void onCrosspromoFailed(AdsErrorCode e) { log.add("failed " + e); }
		public void onCrosspromoExpanded() { log.add("expanded"); }
		public void onCrosspromoCollapsed() { log.add("collapsed"); }
		public void onCrosspromoClicked() { log.add("clicked"); }
	}

	final Rec rec = new Rec();

	@After
	public void resetStandIns() {
		SponsorPayPublisher.setOffersAvailableForTest(true);
		Chartboost.failNextCacheForTest(null);
	}

	/**
	 * Runs the tasks now due on the main looper, where the library posts its callbacks; an
	 * assertion made before this sees the state from before delivery.
	 */
	static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	/** Shows the loaded video and ends it with the status (null: no result); returns the trampoline activity. */
	static Activity watch(Game g, RewardedAds ads, String status) throws Exception {
		// show() must succeed and start RewardedIntentActivity rather than the video; that
		// activity, once set up, asks for the PLAY_OFFER action for a result.
		assertTrue(ads.show());
		Intent start = shadowOf(g.activity).getNextStartedActivity();
		assertEquals(RewardedIntentActivity.class.getName(), start.getComponent().getClassName());
		g.activity.getPackageManager().getActivityInfo(start.getComponent(), 0); // declared, or it throws
		Activity r = Robolectric.buildActivity(RewardedIntentActivity.class, start).setup().get();
		IntentForResult offer = shadowOf(r).getNextStartedActivityForResult();
		assertEquals("com.sponsorpay.publisher.mbe.PLAY_OFFER", offer.intent.getAction());
		// The status rides in the ENGAGEMENT_STATUS extra of a RESULT_OK result; a null status
		// sends the result with no data intent at all.
		shadowOf(r).receiveResult(offer.intent, Activity.RESULT_OK, status == null ? null : new Intent().putExtra("ENGAGEMENT_STATUS", status));
		idle();
		return r;
	}

	@Test
	public void rewardedVideo() throws Exception {
		Game g = Game.start();
		RewardedAds ads = RewardedAds.getInstance(g.activity);
		ads.setAdsListener(rec);
		ads.preload();
		idle();
		assertTrue(ads.isPreloaded());
		assertTrue(watch(g, ads, "CLOSE_FINISHED").isFinishing());
		watch(g, ads, "CLOSE_ABORTED");
		watch(g, ads, null);
		SponsorPayPublisher.deliverCurrencyForTest("coins", 25);
		idle();
		// Trace: preload gives loaded; CLOSE_FINISHED gives collapsed, then loaded, with no
		// reward; CLOSE_ABORTED and a missing status each give collapsed, a skipped reward with no
		// name and amount -1, then loaded; the currency delivery alone gives rewarded coins 25
		// false.
		assertEquals(Arrays.asList("loaded", "collapsed", "loaded", "collapsed", "rewarded  -1 true", "loaded",
				"collapsed", "rewarded  -1 true", "loaded", "rewarded coins 25 false"), rec.log);
	}

	@Test
	public void rewardedRetriesFiveTimesFiveSecondsApart() throws Exception {
		Game g = Game.start();
		final List<Long> answers = new ArrayList<Long>();
		SponsorPayPublisher.setOffersAvailableForTest(false);
		// The subclass stamps the uptime of each not-available answer before the library handles
		// it, so the gaps between retries can be measured.
		RewardedAds ads = new RewardedAds(g.activity) {
			@Override
			public void onSPBrandEngageOffersNotAvailable() {
				answers.add(SystemClock.uptimeMillis());
				super.onSPBrandEngageOffersNotAvailable();
			}
		};
		ads.setAdsListener(rec);
		ads.preload();
		g.waitFor(40);
		// Six answers are the first request plus five retries; at 5000 ms apart they span 25000
		// ms, well inside the wait, and the listener hears one failure only after the last.
		assertEquals(6, answers.size());
		for (int i = 1; i < 6; i++)
			assertEquals(5000, answers.get(i) - answers.get(i - 1));
		assertEquals(Arrays.asList("failed UNSPECIFIED"), rec.log);
	}

	@Test
	public void crosspromo() throws Exception {
		Game g = Game.start();
		CrosspromoAds ads = CrosspromoAds.getInstance(g.activity);
		assertTrue(ads.isPreloaded()); // by HomeActivity.onCreate
		ads.setAdsListener(rec);
		assertTrue(ads.show());
		idle();
		assertTrue(ads.isAdsShowing());
		// The ad is showing right after idling and collapses by itself within the 1.5 wait; a
		// fresh preload follows the collapse, which is why loaded comes last.
		g.waitFor(1.5);
		assertFalse(ads.isAdsShowing());
		assertEquals(Arrays.asList("expanded", "collapsed", "loaded"), rec.log);
		g.pause();
		assertEquals("onStop", Chartboost.lastLifecycle);
		g.resume();
		assertEquals("onResume", Chartboost.lastLifecycle);
		g.controller.pause().stop().destroy();
		idle();
		assertEquals("onDestroy", Chartboost.lastLifecycle);
		// After destroy, a resume broadcast on ACTION_FILTER leaves Chartboost's last lifecycle
		// call at onDestroy.
		g.activity.getApplicationContext().sendBroadcast(
				new Intent(CrosspromoAds.ACTION_FILTER).putExtra("life_circle", CrosspromoAds.LIFE_RESUME));
		idle();
		assertEquals("onDestroy", Chartboost.lastLifecycle);
	}

	/** The game starts and sends with no Google tracker ID in the manifest, and with no meta-data at all. */
	@Test
	public void manifestWithoutTrackerIdOrAnyMetaData() throws Exception {
		// Edits the application info the package manager hands out, so the next Game.start reads
		// meta-data without the Google tracker ID.
		ApplicationInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
		app.metaData.remove("GoogleAnalytics_trackerID");
		Game.start();
		AnalyticsCenter ac = AnalyticsCenter.getInstace();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pack", "a");
		ac.sendEvent("shop", map);
		ac.endGoogleSession();
		ac.endSession();
		assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.contains(" event shop: pack:a|")));
		// With no meta-data object at all, getMetaData answers null for the app ID instead of
		// failing.
		app.metaData = null;
		Game g = Game.start();
		assertNull(AdsTools.getMetaData(g.activity, CrosspromoAds.APP_ID_KEY));
	}

	@Test
	public void crosspromoErrorCodes() throws Exception {
		Game g = Game.start();
		CrosspromoAds ads = CrosspromoAds.getInstance(g.activity);
		ads.setAdsListener(rec);
		// Each preload fails once with one impression error, mapped in order as NO_AD_FOUND to
		// NO_FILL, INTERNET_UNAVAILABLE to NETWORK_TIMEOUT, INVALID_RESPONSE to SERVER_ERROR and
		// NETWORK_FAILURE to UNSPECIFIED, so nothing ends preloaded.
		for (CBImpressionError e : new CBImpressionError[] { CBImpressionError.NO_AD_FOUND,
				CBImpressionError.INTERNET_UNAVAILABLE, CBImpressionError.INVALID_RESPONSE, CBImpressionError.NETWORK_FAILURE }) {
			Chartboost.failNextCacheForTest(e);
			ads.preload();
			idle();
		}
		assertFalse(ads.isPreloaded());
		assertEquals(Arrays.asList("failed NO_FILL", "failed NETWORK_TIMEOUT", "failed SERVER_ERROR", "failed UNSPECIFIED"), rec.log);
	}

	@Test
	public void analyticsAndTools() throws Exception {
		Game g = Game.start();
		AnalyticsCenter ac = AnalyticsCenter.getInstace();
		int all = AnalyticsCenter.FLURRY | AnalyticsCenter.ANALYTICS | AnalyticsCenter.GOOGLE;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pack", "a");
		ac.startSession(g.activity, all);
		// The Google tracker is a private field of AnalyticsCenter; reading it by reflection lets
		// the test see every hit the session sent.
		Field f = AnalyticsCenter.class.getDeclaredField("tracker");
		f.setAccessible(true);
		Tracker t = (Tracker) f.get(ac);
		ac.sendEvent("level", "3");
		ac.sendEvent("shop", map);
		ac.sendScreenEvent("home");
		ac.endSession();
		// Each row is hit type, event category, action and label start: a single value goes under
		// Default, a map under UerEvent as pack:a|, both then timestamp:; one screen event makes
		// two screenview hits.
		String[][] want = { { "event", "Default", "level", "3timestamp:" }, { "event", "UerEvent", "shop", "pack:a|timestamp:" },
				{ "screenview", null, null, null }, { "screenview", null, null, null }, { "event", "session_end", "session_end", null } };
		assertEquals(want.length, t.hits.size());
		for (int i = 0; i < want.length; i++) {
			assertEquals(want[i][0], t.hits.get(i).get("&t"));
			assertEquals(want[i][1], t.hits.get(i).get("&ec"));
			assertEquals(want[i][2], t.hits.get(i).get("&ea"));
			if (want[i][3] != null)
				assertTrue(t.hits.get(i).get("&el").startsWith(want[i][3]));
		}
		// The two screen hits open and close a session through &sc, and the first carries the
		// screen name in &cd.
		assertEquals("start", t.hits.get(2).get("&sc"));
		assertEquals("home", t.hits.get(2).get("&cd"));
		assertEquals("end", t.hits.get(3).get("&sc"));
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(l -> l.msg.equals("event shop {pack=a} timed")));
		assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.endsWith(" event shop: " + t.hits.get(1).get("&el"))));

		// Debug mode: logs only, nothing reaches a service.
		ac.setDebugMode(true);
		ac.startSession(g.activity, all);
		ac.sendEvent("dbg", "1");
		ac.sendEvent("dbg", map);
		ac.sendScreenEvent("dbg");
		ac.endSession();
		// Debug mode adds no hit to the tracker, and no log outside AnalyticsCenter's own tag
		// mentions the debug events.
		assertEquals(want.length, t.hits.size());
		assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("dbg") && !l.tag.equals(AnalyticsCenter.class.getName())));
		assertTrue(ShadowLog.getLogsForTag(AnalyticsCenter.class.getName()).stream()
				.anyMatch(l -> l.msg.equals("JavaLog sendEvent eventName: dbg value: 1")));

		assertEquals("AnalyticsSDK:1.2.0|Flurry:stand-in|GA:7571000", ac.getVersion());
		assertEquals("AdsSDK:1.2.1|Chartboost:v5.5.3|InMobi:stand-in|MMSDK:5.4.0-c325424f.a|Mopub:4.0.0|Fyber:stand-in"
				+ "|Adcolony:v2.2.2_r2|Vungle:stand-in|Unity:stand-in", AdsTools.getVersion());
		assertEquals("placeholder-app-id", AdsTools.getMetaData(g.activity, CrosspromoAds.APP_ID_KEY));
		assertNull(AdsTools.getMetaData(g.activity, "none"));
		assertFalse(AdsTools.isTablet(g.activity));
		RuntimeEnvironment.setQualifiers("large");
		assertTrue(AdsTools.isTablet(RuntimeEnvironment.getApplication()));
	}
}
