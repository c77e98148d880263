package com.zalranex.android_make_smoothies;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of a run: it starts HomeActivity as Android would and plays a player's input
 * (taps on nodes, the back key, the menu, leaving and coming back) into the game.
 */
public class Game {
	public ActivityController<HomeActivity> controller;
	public HomeActivity activity;

	/** Static state the game keeps for a process, as a new process starts it. */
	private static final String[][] STATICS = {
			{ "com.zenlerix.framework.app.base.BaseActivity", "currentScene", "mNewsBlast" },
			{ "com.zalranex.android_make_smoothies.HomeActivity", "bgMuic" },
			{ "com.zalranex.android_make_smoothies.layers.EatLayer", "drinkMusic" },
			{ "com.wiyun.engine.nodes.Director", "instance" },
			{ "com.common.android.ads.CrosspromoAds", "instance" },
			{ "com.common.android.ads.RewardedAds", "_instance" },
			{ "com.common.android.ads.BannerAds", "instance" },
			{ "com.common.android.ads.InterstitialAds", "instance" },
			{ "com.common.android.analyticscenter.AnalyticsCenter", "mInstance" },
			{ "com.common.android.analytics.Analytics", "instance" },
			{ "com.zenlerix.framework.app.iap.InAppBilling", "instance" },
			{ "com.zenlerix.framework.audio.AndroidAudio", "instance" },
			{ "com.zenlerix.framework.io.AppSettings", "instance" }, };

	public static Game start() throws Exception {
		for (String[] s : STATICS)
			for (int i = 1; i < s.length; i++)
				set(s[0], s[i], null);
		com.zenlerix.framework.app.base.BaseActivity.scenes.clear();
		set("com.zalranex.android_make_smoothies.HomeActivity", "isFirstToActivity", true);
		set("com.zalranex.android_make_smoothies.HomeActivity", "isMopub", false);
		HomeActivity.musicVoice = HomeActivity.soundVoice = 1;
		com.zalranex.android_make_smoothies.mopub.MopubLoadingLayer.isShowedLayer = false;
		com.zalranex.android_make_smoothies.layers.HomeLayer.isStart = false;
		com.zalranex.android_make_smoothies.layers.ShopLayer.isRestoreClicked = false;
		com.zenlerix.framework.layers.BaseHomeLayer.isRestoreClicked = false;
		set("com.zenlerix.framework.layers.BaseHomeLayer", "count", 0);
		com.common.android.LaunchActivity.resetForTest();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		Game g = new Game();
		g.controller = Robolectric.buildActivity(HomeActivity.class).setup();
		g.activity = g.controller.get();
		shadowOf(getMainLooper()).idle();
		return g;
	}

	private static void set(String cls, String name, Object value) throws Exception {
		Field f = Class.forName(cls).getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** S seconds of the main looper's clock pass, frame by frame. */
	public void waitFor(double seconds) throws Exception {
		Field f = com.zenlerix.framework.util.AsyncTaskFactory.class.getDeclaredField("EXECUTOR");
		f.setAccessible(true);
		for (long t = 0; t < seconds * 1000; t += 20) {
			// Background work started so far finishes before the clock goes on.
			((java.util.concurrent.ExecutorService) f.get(null)).submit(() -> {
			}).get();
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** What a node shows: its texture path or text; a button, its state picture and what is on it. */
	public static String shows(Node n) {
		if (n instanceof Label)
			return ((Label) n).getText();
		if (!(n instanceof Button))
			return n instanceof Sprite && ((Sprite) n).getTexture() != null ? ((Sprite) n).getTexture().getPath() : "";
		Node state = ((Button) n).getCurrentState();
		StringBuilder b = new StringBuilder(state == null ? "" : shows(state));
		for (Node c : state == null ? new ArrayList<Node>() : state.getChildren())
			b.append(" + ").append(shows(c));
		return b.toString();
	}

	/** The root that takes input: an open dialog, else the running scene. */
	public Node root() {
		Director d = Director.getInstance();
		return d.getTopModal() != null ? d.getTopModal() : d.getRunningScene();
	}

	/** The topmost visible node on the screen whose picture or text contains name. */
	public Node find(String name) {
		List<Node> all = new ArrayList<Node>();
		collect(root(), all);
		for (int i = all.size() - 1; i >= 0; i--) {
			Node n = all.get(i);
			WYRect r = n.getBoundingBoxInWorld();
			float cx = r.origin.x + r.size.width / 2, cy = r.origin.y + r.size.height / 2;
			if (shows(n).contains(name) && cx >= 0 && cx <= 480 && cy >= 0 && cy <= 800)
				return n;
		}
		return null;
	}

	private static void collect(Node n, List<Node> out) {
		if (!n.isVisible())
			return;
		out.add(n);
		for (Node c : n.getChildren())
			collect(c, out);
	}

	/** A touch at a point in base units, as the surface view gets it. */
	public void touch(int action, float bx, float by) {
		WYPoint p = Director.getInstance().convertToUI(bx, by);
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, p.x, p.y, 0);
		view().dispatchTouchEvent(e);
		shadowOf(getMainLooper()).idle();
	}

	private View view() {
		return ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private WYPoint centre(String name) {
		Node n = find(name);
		if (n == null)
			throw new IllegalStateException("nothing shows " + name);
		WYRect r = n.getBoundingBoxInWorld();
		return WYPoint.make(r.origin.x + r.size.width / 2, r.origin.y + r.size.height / 2);
	}

	public void tapAt(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** The open dialog's text, or null. */
	public String dialog() {
		Node d = Director.getInstance().getTopModal();
		return d == null ? null : ((Dialog) d).getContent().getText();
	}

	/** The running scene's current layer. */
	public com.zenlerix.framework.layers.BaseLayer layer() {
		return ((com.zenlerix.framework.scene.BaseScene) Director.getInstance().getRunningScene()).getCurrentLayer();
	}

	/** A round as a player plays it, from the home screen to the drinking screen. */
	public void toDrinking() throws Exception {
		waitFor(5);
		tap("ui02_btn_play");
		waitFor(6);
		for (String t : new String[] { "ui02_ice.png", "ui02_icecream.png", "icon_icecream0", "ui02_juice.png",
				"apple_juice0", "homeUI/ui02_btn_next", "=1", "ui02_nancus.png", "ui02_fruit.png", "fruit_(1)",
				"ui02_vegetables.png", "vegeta_ (1)", "btn_do_mixing", "=6", "ui02_btn_figure", "icon_toppings0.",
				"ui/ui02_btn_next", "=3" })
			if (t.startsWith("="))
				waitFor(Double.parseDouble(t.substring(1)));
			else
				tap(t);
	}

	public void tap(String name) throws Exception {
		hold(name, 0);
	}

	public void hold(String name, double seconds) throws Exception {
		WYPoint c = centre(name);
		touch(MotionEvent.ACTION_DOWN, c.x, c.y);
		waitFor(seconds);
		touch(MotionEvent.ACTION_UP, c.x, c.y);
	}

	public void drag(String name, float dx, float dy) {
		WYPoint c = centre(name);
		touch(MotionEvent.ACTION_DOWN, c.x, c.y);
		for (int i = 1; i <= 5; i++)
			touch(MotionEvent.ACTION_MOVE, c.x + dx * i / 5, c.y + dy * i / 5);
		touch(MotionEvent.ACTION_UP, c.x + dx, c.y + dy);
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(getMainLooper()).idle();
	}

	public void menu(String title) {
		Menu m = new RoboMenu(activity);
		activity.onCreateOptionsMenu(m);
		activity.onPrepareOptionsMenu(m);
		for (int i = 0; i < m.size(); i++) {
			MenuItem item = m.getItem(i);
			if (title.equalsIgnoreCase(String.valueOf(item.getTitle())))
				activity.onOptionsItemSelected(item);
		}
		shadowOf(getMainLooper()).idle();
	}

	public void pause() {
		controller.pause().stop();
		shadowOf(getMainLooper()).idle();
	}

	public void resume() {
		controller.restart().start().resume();
		shadowOf(getMainLooper()).idle();
	}

	public void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** The running scene's visible nodes, one a line, indented by depth. */
	public String screen() {
		StringBuilder b = new StringBuilder();
		print(Director.getInstance().getRunningScene(), 0, b);
		return b.toString();
	}

	private void print(Node n, int depth, StringBuilder b) {
		if (n == null || !n.isVisible())
			return;
		WYRect r = n.getBoundingBoxInWorld();
		b.append("  ".repeat(depth)).append(n.getClass().getSimpleName().isEmpty() ? n.getClass().getSuperclass().getSimpleName() : n.getClass().getSimpleName()).append(' ').append(shows(n))
				.append(String.format(" [%.0f,%.0f %.0fx%.0f]", r.origin.x, r.origin.y, r.size.width, r.size.height));
		if (n.getTag() != -1)
			b.append(" tag=").append(n.getTag());
		b.append(n.isEnabledInTree() ? "" : " disabled");
		if (n instanceof Sprite && ((Sprite) n).getClipRect() != null)
			b.append(" clip=").append(((Sprite) n).getClipRect());
		if (n instanceof Dialog)
			b.append(" DIALOG");
		b.append('\n');
		for (Node c : n.getChildren())
			print(c, depth + 1, b);
	}
}
