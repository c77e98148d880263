/*
 * Drives the rewarded ads, analytics center and ads tools from the game's activity and prints each
 * step with the library's log lines, stamped with main-looper time. Inputs come from system
 * properties: offers, status, reward, debug, event, map, screen and keys, each with a default. The
 * preload is awaited before show, the video activity's answer is played by Game.started through
 * otherApp, and the analytics calls are counted by the tags of the services they reach.
 */
package com.zalranex.android_make_smoothies;

import android.content.Intent;
import android.os.SystemClock;

import com.common.android.ads.AdsErrorCode;
import com.common.android.ads.RewardedAds;
import com.common.android.ads.listener.RewardedAdsListener;
import com.common.android.ads.tools.AdsTools;
import com.common.android.analyticscenter.AnalyticsCenter;
import com.sponsorpay.publisher.SponsorPayPublisher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The ads and analytics library's calls that the game does not make, as a caller makes them from
 * the game's activity: `mvn -q test -Dtest=LibraryExample` with the inputs the README names.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {
	/**
	 * Only log lines with these tags are printed; SERVICES is the subset counted as calls
	 * received.
	 */
	private static final List<String> TAGS = Arrays.asList(RewardedAds.class.getName(), AnalyticsCenter.class.getName(),
			"initGoogleAnalytics", "FlurryAgent", "Analytics", "Tracker", "GoogleAnalytics");
	/** The analytics services' tags. */
	private static final List<String> SERVICES = Arrays.asList("FlurryAgent", "Analytics", "Tracker");
	/**
	 * logs is the index into ShadowLog's list already handled, so each line prints once; received
	 * counts service lines since its last reset; failed ends the preload wait.
	 */
	private int logs, received;
	private boolean failed;

	/** The library's log lines and the analytics services' since the last call. */
	private void printLogs() {
		List<ShadowLog.LogItem> all = ShadowLog.getLogs();
		// logs advances past every line, printed or not, so no line is checked twice.
		for (; logs < all.size(); logs++)
			if (TAGS.contains(all.get(logs).tag)) {
				if (SERVICES.contains(all.get(logs).tag))
					received++;
				// uptimeMillis moves only as Game.waitFor idles the main looper, so the stamps are
				// looper seconds.
				System.out.printf("[%.1f s] log %s: %s%n", SystemClock.uptimeMillis() / 1000.0, all.get(logs).tag, all.get(logs).msg);
			}
	}

	/** A line at the main looper's time, after the log lines that came before it. */
	private void print(String s) {
		printLogs();
		System.out.printf("[%.1f s] %s%n", SystemClock.uptimeMillis() / 1000.0, s);
	}

	@Test
	public void run() throws Exception {
		// -Doffers=none uses the publisher's test hook to report that no offers are available.
		if ("none".equals(System.getProperty("offers")))
			SponsorPayPublisher.setOffersAvailableForTest(false);
		// The status is what the video activity returns as ENGAGEMENT_STATUS.
		final String status = System.getProperty("status", "CLOSE_FINISHED");
		Game g = Game.start();
		// Log lines from the game's own start are skipped.
		logs = ShadowLog.getLogs().size();
		// Android's part: the ad network's video activity, asked for a result, ends with the status.
		g.otherApp = i -> "com.sponsorpay.publisher.mbe.PLAY_OFFER".equals(i.getAction())
				? new Intent().putExtra("ENGAGEMENT_STATUS", status) : null;

		RewardedAds ads = RewardedAds.getInstance(g.activity);
		ads.setDebugMode(true);
		ads.setAdsListener(new RewardedAdsListener() {
			public void onRewardedLoaded() { print("onRewardedLoaded"); }
			public void onRewardedFailed(AdsErrorCode e) { failed = true; print("onRewardedFailed " + e); }
			public void onRewarded(String name, int amount, boolean skipped) { print("onRewarded " + name + " " + amount + " skipped=" + skipped); }
			public void onRewardedCollapsed() { print("onRewardedCollapsed"); }
		});
		print("RewardedAds preload");
		ads.preload();
		// At most 400 waits of 0.1 seconds, 40 seconds of looper time, ending early once preloaded
		// or failed.
		for (int i = 0; i < 400 && !ads.isPreloaded() && !failed; i++) {
			g.waitFor(0.1);
			printLogs();
		}
		if (ads.isPreloaded()) {
			print("RewardedAds show: " + ads.show());
			printLogs();
			// The activity started by show resolves outside the app, so otherApp answers
			// PLAY_OFFER and the result reaches the game's activity.
			g.started();
			printLogs();
			String reward = System.getProperty("reward");
			if (reward != null) {
				print("the currency server reports " + reward);
				// The reward is split at its last colon, so "coins:5" gives the name "coins" and
				// the amount 5.0.
				SponsorPayPublisher.deliverCurrencyForTest(reward.substring(0, reward.lastIndexOf(':')),
						Double.parseDouble(reward.substring(reward.lastIndexOf(':') + 1)));
				g.waitFor(0.5);
				printLogs();
			}
		}

		AnalyticsCenter ac = AnalyticsCenter.getInstace();
		printLogs();
		// Counting restarts here so only the analytics calls below are reported.
		received = 0;
		// By default the center stays as HomeActivity started it; -Ddebug=true only logs.
		if (Boolean.getBoolean("debug"))
			ac.setDebugMode(true);
		print("AnalyticsCenter debug mode: " + ac.getDebugMode());
		// The limit of 2 splits only at the first colon: "level:3" gives "level" and "3".
		String[] event = System.getProperty("event", "level:3").split(":", 2);
		print("AnalyticsCenter sendEvent " + event[0] + " " + event[1]);
		ac.sendEvent(event[0], event[1]);
		String[] mapEvent = System.getProperty("map", "shop:pack=a").split(":", 2);
		HashMap<String, String> map = new HashMap<String, String>();
		// Pairs are comma separated with the first "=" as divider, so "shop:pack=a" sends event
		// shop with {pack=a}.
		for (String kv : mapEvent[1].split(","))
			map.put(kv.split("=", 2)[0], kv.split("=", 2)[1]);
		print("AnalyticsCenter sendEvent " + mapEvent[0] + " " + map);
		ac.sendEvent(mapEvent[0], map);
		String screen = System.getProperty("screen", "home");
		print("AnalyticsCenter sendScreenEvent " + screen);
		ac.sendScreenEvent(screen);
		printLogs();
		print("the analytics services received " + received + " calls");
		print("AnalyticsCenter getVersion: " + ac.getVersion());

		print("AdsTools getVersion: " + AdsTools.getVersion());
		// The default keys include one meant to be absent from the manifest, to show the result
		// for a missing key.
		for (String key : System.getProperty("keys", "Flurry_Key,Not_In_Manifest").split(","))
			print("AdsTools getMetaData " + key + ": " + AdsTools.getMetaData(g.activity, key));
		print("AdsTools isTablet: " + AdsTools.isTablet(g.activity));
	}
}
