package com.zalranex.android_make_smoothies;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * The host's part of a run: it starts HomeActivity as Android would and plays a player's input
 * (taps on nodes, the back key, the menu, leaving and coming back) into the game.
 */
public class Game {
	/**
	 * The game's activity is the bottom of the stack. relaunch() replaces this controller, this
	 * activity and the stack's first entry together.
	 */
	public ActivityController<HomeActivity> controller;
	public HomeActivity activity;
	/** An activity on the stack, with the request code it was started with (-1 for none). */
	private record Started(ActivityController<? extends Activity> controller, int request) {
	}

	/** The activities as Android stacks them: the game's first, then those of this app started over it. */
	private final List<Started> stack = new ArrayList<>();
	/** Plays another app started for a result: the intent's result data, or null for no result. */
	public Function<Intent, Intent> otherApp = i -> null;

	/** Static state the game keeps for a process, as a new process starts it. */
	private static final String[][] STATICS = {
			{ "com.zenlerix.framework.app.base.BaseActivity", "currentScene", "mNewsBlast" },
			{ "com.zalranex.android_make_smoothies.HomeActivity", "bgMusic" },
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

	/**
	 * Resets the game's static state as a new process would have it. Then it creates, starts and
	 * resumes HomeActivity and runs what it posted. A second start in the same test or class finds
	 * none of the first one's state.
	 */
	public static Game start() throws Exception {
		// Index 0 of each row is the class; every later entry is a static field of it, set to
		// null.
		for (String[] s : STATICS)
			for (int i = 1; i < s.length; i++)
				set(s[0], s[i], null);
		// The scene list is emptied in place, since STATICS only sets fields to null.
		com.zenlerix.framework.app.base.BaseActivity.scenes.clear();
		set("com.zalranex.android_make_smoothies.HomeActivity", "isFirstToActivity", true);
		set("com.zalranex.android_make_smoothies.HomeActivity", "isMopub", false);
		// Full volume is the starting value; a restart after the settings turned them off shows 0,
		// so stored settings override it.
		HomeActivity.musicVolume = HomeActivity.soundVolume = 1;
		com.zalranex.android_make_smoothies.mopub.MopubLoadingLayer.isShowedLayer = false;
		com.zalranex.android_make_smoothies.layers.HomeLayer.isStart = false;
		com.zalranex.android_make_smoothies.layers.ShopLayer.isRestoreClicked = false;
		com.zenlerix.framework.layers.BaseHomeLayer.isRestoreClicked = false;
		set("com.zenlerix.framework.layers.BaseHomeLayer", "count", 0);
		com.common.android.LaunchActivity.resetForTest();
		// Every music reports an hour (3,600,000 ms) long and is prepared with no delay, so none
		// ends within the waits these tests make.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// A music's data source is its asset's offset in the resource package; screen names the asset.
		DataSource.setFileDescriptorTransform((fd, offset) -> String.valueOf(offset));
		Game g = new Game();
		// setup() runs create, start, post-create, resume and visible, as a launch does.
		g.controller = Robolectric.buildActivity(HomeActivity.class).setup();
		g.activity = g.controller.get();
		// Request -1: the game's activity was not started for a result.
		g.stack.add(new Started(g.controller, -1));
		// Runs what the launch posted, without moving the looper's clock.
		shadowOf(getMainLooper()).idle();
		return g;
	}

	/**
	 * Sets a static field, private or not; a wrong class or field name throws rather than being
	 * skipped.
	 */
	private static void set(String cls, String name, Object value) throws Exception {
		Field f = Class.forName(cls).getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** The asset under dir whose data starts at offset in the resource package, or null. */
	private static String asset(String dir, long offset) {
		AssetManager am = RuntimeEnvironment.getApplication().getAssets();
		try {
			// A name that openFd refuses is searched as a directory in turn.
			for (String name : am.list(dir)) {
				// dir "" is the assets root, whose names take no prefix.
				String p = dir.isEmpty() ? name : dir + "/" + name;
				try (AssetFileDescriptor fd = am.openFd(p)) {
					if (fd.getStartOffset() == offset)
						return p;
				} catch (IOException e) {
					String a = asset(p, offset);
					if (a != null)
						return a;
				}
			}
		} catch (IOException e) {
		}
		// Reached when no asset under dir starts at offset, or dir could not be listed.
		return null;
	}

	/** Field name of o, declared by c; o is null for a static field. */
	private static Object get(Class<?> c, Object o, String name) throws Exception {
		// getDeclaredField sees only fields c declares itself, so c must be the declaring class,
		// not a subclass.
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** S seconds of the main looper's clock pass, frame by frame. */
	public void waitFor(double seconds) throws Exception {
		java.util.concurrent.ExecutorService executor = (java.util.concurrent.ExecutorService) get(
				com.zenlerix.framework.util.AsyncTaskFactory.class, null, "EXECUTOR");
		// Steps of 20 ms until at least seconds have passed. 2.9 s is 145 steps, 0.25 s rounds up
		// to 13 steps (260 ms), and 0 makes none.
		for (long t = 0; t < seconds * 1000; t += 20) {
			// Background work started so far finishes before the clock goes on.
			executor.submit(() -> {
			}).get();
			// The clock moves 20 ms and whatever falls due runs, so frame work and delayed posts
			// keep their order.
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** What a node shows: its texture path or text; a button, its state picture and what is on it. */
	public static String shows(Node n) {
		if (n instanceof Label)
			return ((Label) n).getText();
		// Other nodes show their texture path, or "" when they are not sprites or have no texture.
		if (!(n instanceof Button))
			return n instanceof Sprite && ((Sprite) n).getTexture() != null ? ((Sprite) n).getTexture().getPath() : "";
		// A button shows its current state node, then each child of that state, joined by " + ".
		// With no state it shows "".
		Node state = ((Button) n).getCurrentState();
		StringBuilder b = new StringBuilder(state == null ? "" : shows(state));
		for (Node c : state == null ? new ArrayList<Node>() : state.getChildren())
			b.append(" + ").append(shows(c));
		return b.toString();
	}

	/** The root that takes input: an open dialog, else the running scene. */
	public Node root() {
		// A modal dialog takes input before the scene under it.
		Director d = Director.getInstance();
		return d.getTopModal() != null ? d.getTopModal() : d.getRunningScene();
	}

	/** The topmost visible node on the screen whose picture or text contains name. */
	public Node find(String name) {
		List<Node> all = new ArrayList<Node>();
		collect(root(), all);
		// Checked from the end of the depth-first list, so a child wins over its parent and a
		// later sibling over an earlier one.
		for (int i = all.size() - 1; i >= 0; i--) {
			Node n = all.get(i);
			WYRect r = n.getBoundingBoxInWorld();
			// Only a node whose centre lies within 0..480 by 0..800 in world coordinates counts,
			// so nodes moved off that area are not found.
			float cx = r.origin.x + r.size.width / 2, cy = r.origin.y + r.size.height / 2;
			if (shows(n).contains(name) && cx >= 0 && cx <= 480 && cy >= 0 && cy <= 800)
				return n;
		}
		// null when nothing matches; centre() turns that into an exception.
		return null;
	}

	private static void collect(Node n, List<Node> out) {
		// An invisible node hides its whole subtree, visible children included.
		if (!n.isVisible())
			return;
		out.add(n);
		for (Node c : n.getChildren())
			collect(c, out);
	}

	/** A touch at a point in base units, as the surface view gets it. */
	public void touch(int action, float bx, float by) {
		// Base units become the view's coordinates, which dispatchTouchEvent expects.
		WYPoint p = Director.getInstance().convertToUI(bx, by);
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, p.x, p.y, 0);
		view().dispatchTouchEvent(e);
		// Runs what the touch posted, without moving the clock.
		shadowOf(getMainLooper()).idle();
	}

	private View view() {
		// The content view's first child is the game's surface; screen() lists later children as
		// views over it.
		return ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private WYPoint centre(String name) {
		Node n = find(name);
		if (n == null)
			throw new IllegalStateException("nothing shows " + name);
		WYRect r = n.getBoundingBoxInWorld();
		return WYPoint.make(r.origin.x + r.size.width / 2, r.origin.y + r.size.height / 2);
	}

	/**
	 * Down then up at a point in base units, with no time between them.
	 */
	public void tapAt(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** The open dialog's text, or null. */
	public String dialog() {
		Node d = Director.getInstance().getTopModal();
		return d == null ? null : ((com.wiyun.engine.dialog.Dialog) d).getContent().getText();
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

	/**
	 * The press lasts seconds of looper time. tap is a hold of 0, so its down and up come with no
	 * clock step between.
	 */
	public void hold(String name, double seconds) throws Exception {
		WYPoint c = centre(name);
		touch(MotionEvent.ACTION_DOWN, c.x, c.y);
		waitFor(seconds);
		touch(MotionEvent.ACTION_UP, c.x, c.y);
	}

	public void drag(String name, float dx, float dy) {
		WYPoint c = centre(name);
		touch(MotionEvent.ACTION_DOWN, c.x, c.y);
		// Five equal moves: for dx 100 the finger passes 20, 40, 60, 80 and 100 before it lifts.
		for (int i = 1; i <= 5; i++)
			touch(MotionEvent.ACTION_MOVE, c.x + dx * i / 5, c.y + dy * i / 5);
		touch(MotionEvent.ACTION_UP, c.x + dx, c.y + dy);
	}

	/** The back key goes to the top window: an open dialog of the top activity, else the activity. */
	public void back() {
		// Looked up once, so the up event goes to the same window as the down, even if the down
		// closed the dialog.
		Dialog d = androidDialog();
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP })
			if (d != null)
				d.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
			else
				top().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
		shadowOf(getMainLooper()).idle();
	}

	/** Opens the menu, chooses the item titled title, and returns the titles that the menu showed. */
	public List<String> menu(String title) {
		// A fresh menu each call, created and prepared as before showing, so the titles follow the
		// current state.
		Menu m = new RoboMenu(activity);
		activity.onCreateOptionsMenu(m);
		activity.onPrepareOptionsMenu(m);
		List<String> titles = new ArrayList<String>();
		MenuItem chosen = null;
		for (int i = 0; i < m.size(); i++) {
			MenuItem item = m.getItem(i);
			// Hidden items are neither listed nor chosen.
			if (!item.isVisible())
				continue;
			titles.add(String.valueOf(item.getTitle()));
			// Titles match ignoring case. With no match nothing is selected, but the titles still
			// come back.
			if (title.equalsIgnoreCase(String.valueOf(item.getTitle())))
				chosen = item;
		}
		if (chosen != null)
			activity.onOptionsItemSelected(chosen);
		shadowOf(getMainLooper()).idle();
		return titles;
	}

	/** The activity on top of the stack. */
	public Activity top() {
		return stack.get(stack.size() - 1).controller().get();
	}

	/** The top activity's open Android dialog, or null. */
	private Dialog androidDialog() {
		// A dialog's context may be a wrapper; it is unwrapped to the activity it belongs to.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			Context c = d.getContext();
			while (c instanceof ContextWrapper && !(c instanceof Activity))
				c = ((ContextWrapper) c).getBaseContext();
			// Only a showing dialog of the top activity counts; dialogs of activities below are
			// ignored.
			if (d.isShowing() && c == top())
				return d;
		}
		return null;
	}

	/**
	 * Android's part after an input: a finished activity of the stack goes, its result to the one
	 * below, which comes back; each activity started since is printed, and one of this app is started
	 * over the top one. Another app that was asked for a result answers through otherApp.
	 */
	public void started() {
		boolean any = false;
		// The game's activity at index 0 is never popped here, even when it is finishing.
		while (stack.size() > 1 && top().isFinishing()) {
			Started gone = stack.remove(stack.size() - 1);
			// The leaving activity pauses before the one below comes back; it is stopped and
			// destroyed only after.
			Activity a = gone.controller().pause().get();
			any = true;
			System.out.println(a.getClass().getSimpleName() + " finished");
			// A request of -1 delivers no result.
			comeBack(gone.request(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
			gone.controller().stop().destroy();
			shadowOf(getMainLooper()).idle();
		}
		ShadowActivity.IntentForResult s;
		// Only starts made by the game's own activity are seen; a start that asked for no result
		// has a negative request code.
		while ((s = shadowOf(activity).getNextStartedActivityForResult()) != null) {
			any = true;
			System.out.print("started" + (s.requestCode >= 0 ? " for a result: " : ": ") + describe(s.intent, "  "));
			// Only an activity of this app's own package is built and pushed.
			ResolveInfo ri = activity.getPackageManager().resolveActivity(s.intent, 0);
			ActivityController<? extends Activity> below = stack.get(stack.size() - 1).controller();
			Intent answer;
			if (ri != null && activity.getPackageName().equals(ri.activityInfo.packageName)) {
				// The one below pauses, the new one is created and resumed, and then the one below
				// stops.
				below.pause();
				try {
					stack.add(new Started(Robolectric.buildActivity(
							Class.forName(ri.activityInfo.name).asSubclass(Activity.class), s.intent).setup(), s.requestCode));
				} catch (ClassNotFoundException e) {
					// An activity resolved in this package with no class on the classpath cannot
					// be played on.
					throw new IllegalStateException(e);
				}
				below.stop();
				// Its web views start loading what they were given; there is no web here, so no page comes back.
				for (View v : views(top().getWindow().getDecorView()))
					if (v instanceof WebView && shadowOf((WebView) v).getWebViewClient() != null)
						shadowOf((WebView) v).getWebViewClient().onPageStarted((WebView) v, shadowOf((WebView) v).getLastLoadedUrl(), null);
			} else if (s.requestCode >= 0 && (answer = otherApp.apply(s.intent)) != null) {
				// Another app answers only a request for a result, and only when otherApp returns
				// an intent. Any other start is just printed.
				System.out.print("  the other app answers: " + describe(answer, "    "));
				// The game leaves the screen for the other app, then comes back with RESULT_OK and
				// the answer.
				below.pause().stop();
				comeBack(s.requestCode, Activity.RESULT_OK, answer);
			}
			shadowOf(getMainLooper()).idle();
		}
		// What just ran may finish or start more activities, so the pass repeats until one finds
		// nothing.
		if (any)
			started();
	}

	/** The top activity comes back, with the result of its request if it made one. */
	private void comeBack(int request, int resultCode, Intent data) {
		ActivityController<? extends Activity> c = stack.get(stack.size() - 1).controller();
		// The result arrives after start and before resume, the order Android uses.
		c.restart().start();
		if (request >= 0)
			shadowOf(c.get()).callOnActivityResult(request, resultCode, data);
		c.resume();
	}

	/** An intent as a line: action, component, type, then its extras a line each. */
	public static String describe(Intent i, String indent) {
		StringBuilder b = new StringBuilder("action=" + i.getAction());
		if (i.getComponent() != null)
			b.append(" component=").append(i.getComponent().getClassName());
		if (i.getType() != null)
			b.append(" type=").append(i.getType());
		if (i.getData() != null)
			b.append(" data=").append(i.getData());
		b.append('\n');
		// getExtras is null for an intent with no extras. An Intent extra is described one level
		// deeper.
		if (i.getExtras() != null)
			for (String k : i.getExtras().keySet()) {
				Object v = i.getExtras().get(k);
				b.append(indent).append(k).append(" = ")
						.append(v instanceof Intent ? describe((Intent) v, indent + "  ") : v + "\n");
			}
		return b.toString();
	}

	/** A view and the views under it, in drawing order. */
	private static List<View> views(View v) {
		List<View> out = new ArrayList<View>();
		out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(views(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	/** A view's visible tree, one a line, indented by depth, in pixels. */
	private static void print(View v, int depth, StringBuilder b) {
		// A hidden or gone view is skipped with its whole subtree.
		if (v.getVisibility() != View.VISIBLE)
			return;
		b.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
		if (v instanceof TextView)
			b.append(" \"").append(((TextView) v).getText()).append('"');
		if (v instanceof WebView)
			b.append(" url=").append(shadowOf((WebView) v).getLastLoadedUrl());
		// Position within the parent, then size, in pixels.
		b.append(String.format(" [%d,%d %dx%d]\n", v.getLeft(), v.getTop(), v.getWidth(), v.getHeight()));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), depth + 1, b);
	}

	/** The game's activity is made again in this process, as a configuration change does. */
	public void relaunch() {
		// recreate() makes a new activity through the same controller, so activity and the stack's
		// first entry are taken again.
		controller.recreate();
		activity = controller.get();
		stack.set(0, new Started(controller, -1));
		shadowOf(getMainLooper()).idle();
	}

	public void pause() {
		// Only the game's activity pauses and stops; others on the stack are left as they are.
		controller.pause().stop();
		shadowOf(getMainLooper()).idle();
	}

	public void resume() {
		// restart, start, resume: the order for an activity coming back from stopped.
		controller.restart().start().resume();
		shadowOf(getMainLooper()).idle();
	}

	public void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network reads as no connection; on gives a connected Wi-Fi network.
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/**
	 * What the player sees: another activity of this app on top, with its views and open dialog;
	 * else the running scene's visible nodes, one a line, indented by depth, then the Android views
	 * over the game's surface. Then the music that plays, and whether the game closed.
	 */
	public String screen() throws Exception {
		StringBuilder b = new StringBuilder();
		// A killed process is reported alone, before anything else is read.
		if (ShadowProcess.wasKilled(android.os.Process.myPid()))
			return "the game's process was killed: the game closed\n";
		// When another activity of this app is on top, its views are shown instead of the game's
		// scene.
		if (top() != activity) {
			b.append(top().getClass().getSimpleName()).append('\n');
			print(((ViewGroup) top().findViewById(android.R.id.content)).getChildAt(0), 1, b);
		} else {
			print(Director.getInstance().getRunningScene(), 0, b);
			ViewGroup content = activity.findViewById(android.R.id.content);
			// Index 0 is the game's surface; later children are views drawn over it.
			for (int i = 1; i < content.getChildCount(); i++)
				print(content.getChildAt(i), 0, b.append("over the game: "));
		}
		Dialog d = androidDialog();
		if (d != null)
			print(((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0), 1, b.append("dialog\n"));
		// Each playing music is named by the asset its data source offset points at, through the
		// transform set in start().
		for (Object m : (List<?>) get(com.zenlerix.framework.audio.MKAudioManager.class, null, "musics"))
			if (((com.zenlerix.framework.audio.Music) m).isPlaying()) {
				ShadowMediaPlayer p = shadowOf((MediaPlayer) get(m.getClass(), m, "player"));
				String offset = (String) get(DataSource.class, p.getDataSource(), "dataSource");
				// A null from asset, for an offset no asset starts at, prints as "null".
				b.append("music ").append(asset("", Long.parseLong(offset))).append(" volume ").append(p.getLeftVolume()).append('\n');
			}
		if (activity.isFinishing())
			b.append("the game's activity is finishing\n");
		return b.toString();
	}

	private void print(Node n, int depth, StringBuilder b) {
		if (n == null || !n.isVisible())
			return;
		WYRect r = n.getBoundingBoxInWorld();
		// An anonymous class has an empty simple name, so its superclass's name is printed.
		b.append("  ".repeat(depth)).append(n.getClass().getSimpleName().isEmpty() ? n.getClass().getSuperclass().getSimpleName() : n.getClass().getSimpleName()).append(' ').append(shows(n))
				.append(String.format(" [%.0f,%.0f %.0fx%.0f]", r.origin.x, r.origin.y, r.size.width, r.size.height));
		// A tag of -1 counts as none and is left out.
		if (n.getTag() != -1)
			b.append(" tag=").append(n.getTag());
		b.append(n.isEnabledInTree() ? "" : " disabled");
		if (n instanceof Sprite && ((Sprite) n).getClipRect() != null)
			b.append(" clip=").append(((Sprite) n).getClipRect());
		if (n instanceof com.wiyun.engine.dialog.Dialog)
			b.append(" DIALOG");
		b.append('\n');
		for (Node c : n.getChildren())
			print(c, depth + 1, b);
	}
}
