package com.zenlerix.framework.app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalranex.android_make_smoothies.R;
import com.zenlerix.framework.widget.MyProgressDialog;

public class MoreGamesActivity extends Activity {

	private static final String TAG = "MoreGamesActivity";
	private ProgressBar title_progress;
	private ImageView titleImage;
	private ImageView titlebg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_game);

		mWebView = (WebView) findViewById(R.id.more_game_view);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		title_progress = (ProgressBar) findViewById(R.id.title_progress);
		titleImage = (ImageView) findViewById(R.id.MoreGame_imageView_logo);
		titlebg = (ImageView) findViewById(R.id.MoreGame_imageView_top_bg);
		setTitleImage();

		WebSettings mWebSettings = mWebView.getSettings();
		// 根据版本设置
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 8) {
			mWebSettings.setPluginState(WebSettings.PluginState.ON);
		}
		mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setUseWideViewPort(true);
		mWebView.loadUrl(moreGames());
		mWebView.setWebViewClient(new MoreGamesWebViewClient());
	}

	/**
	 * 销毁缓存容器
	 */
	protected static void cleanStringCache() {
		// Empties the shared builder; moreGames calls it before each of its two uses so no earlier
		// text stays in the result.
		Cache_StringBuilder.delete(0, Cache_StringBuilder.length());
	}

	private class MoreGamesWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (BaseApplication.DEBUG_INFO)
				Log.i(TAG, "url: " + url);
			if (url != null) {
				if (url.startsWith("market://")) {
					try {
						view.getContext().startActivity(
								new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						// No store app on the device: the link is ignored.
					}
				} else {
					view.loadUrl(url);
				}
				// Returning true tells the WebView the link was handled here; a null url returns
				// false and takes default handling.
				return true;
			}
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// mProgressDialog is non-null only after showDialog has created it, so dismissDialog
			// is called only for a dialog the activity manages.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				dismissDialog(PROGRESS_ID);
			}
			title_progress.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// While finishing, no dialog or spinner is shown, so none is left over once the
			// activity is gone.
			if (!isFinishing()) {
				showDialog(PROGRESS_ID);
				title_progress.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The loading dialog is closed when the activity leaves the foreground; onPageStarted
		// shows it again for the next page.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			dismissDialog(PROGRESS_ID);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes to the previous page while there is history and finishes the activity once
			// none is left.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private static final int PROGRESS_ID = 1;
	private Dialog mProgressDialog;
	private WebView mWebView;

	/**
	 * The activity calls this on the first showDialog for an id and reuses the returned dialog
	 * afterwards, so one progress dialog is built per activity.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case PROGRESS_ID: {
			mProgressDialog = MyProgressDialog.showProgressDialog(this,
					getString(R.string.progress_dialog_waiting));
			return mProgressDialog;
		}
		default:
			return super.onCreateDialog(id);
		}
	}

	private void setTitleImage() {
		// Values without a case keep the images set in the layout.
		switch (BaseApplication.VERSION) {
		case 2: {
			titleImage.setImageResource(R.mipmap.tty_logo);
			titlebg.setImageResource(R.mipmap.tty_top_bar_bg);
		}
			break;
		case 3: {
			titlebg.setImageResource(R.mipmap.maker_top_bg);
			titleImage.setImageResource(R.mipmap.makerlogo);
		}
			break;
		case 4: {
			titleImage.setImageResource(R.mipmap.shake_logo);
			titlebg.setImageResource(R.mipmap.shake_top_bg);
		}
			break;
		case 5: {
			titleImage.setImageResource(R.mipmap.jjl_logo);
			titlebg.setImageResource(R.mipmap.jjl_top_bg);
		}
			break;
		case 6: {
			titleImage.setImageResource(R.mipmap.fm_logo);
			titlebg.setImageResource(R.mipmap.fm_log_bg);
		}
			break;
		case 7: {
			titleImage.setImageResource(R.mipmap.bh_logo);
			titlebg.setImageResource(R.mipmap.bh_top_bg);
		}
			break;
		case 8: {
			titleImage.setImageResource(R.mipmap.mc_logo);
			titlebg.setImageResource(R.mipmap.mc_logo_bg);
		}
			break;
		case 9: {
			titleImage.setImageResource(R.mipmap.kf_logo);
			titlebg.setImageResource(R.mipmap.kf_logo_bg);
		}
			break;
		case 16: {
			titleImage.setImageResource(R.mipmap.logo_cupcakekidsinc);
			titlebg.setImageResource(R.mipmap.bg_cupcakekidsinc);
		}
			break;
		case 17: {
			titleImage.setImageResource(R.mipmap.logo_frozen);
			titlebg.setImageResource(R.mipmap.bg_frozen);
		}
			break;
		case 18: {
			titleImage.setImageResource(R.mipmap.logo_kidscookinginc);
			titlebg.setImageResource(R.mipmap.bg_kidscookinginc);
		}
			break;
		default: {
		}
			break;
		}
	}

	protected static StringBuilder Cache_StringBuilder = new StringBuilder();

	private String moreGames() {
		String url = null;
		PackageInfo info = null;
		String model = null;

		PackageManager pm = getApplicationContext().getPackageManager();
		try {
			info = pm.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// When the package lookup fails, url stays null and is returned as is.
		if (info != null) {

			cleanStringCache();
			Cache_StringBuilder.append(info.packageName);
			// For a package such as com.studio.game, studioName is studio and appName is game;
			// com.a.b.c gives a.b and c.
			int firstPosition = Cache_StringBuilder.indexOf(".");
			int secondPosition = Cache_StringBuilder.lastIndexOf(".");

			String studioName = Cache_StringBuilder.substring(firstPosition + 1, secondPosition);
			String appName = Cache_StringBuilder.substring(secondPosition + 1);

			// Spaces become underscores so the model fits in the query string as one value.
			model = android.os.Build.MODEL.replace(" ", "_");
			cleanStringCache();
			// Path order is studio host, app name, language, ANDROID_ID, then query parameters for
			// model, system version, version name, package and platform.
			Cache_StringBuilder.append("https://services.").append(studioName).append(".com/more/")
					.append(appName).append("/")
					.append(getResources().getConfiguration().locale.getLanguage()).append("/").append(Settings.System.getString(getContentResolver(),Settings.Secure.ANDROID_ID))
						.append("/?model=").append(model)
					.append("&sysVer=").append(Build.VERSION.RELEASE).append("&bundleVer=")
					.append(info.versionName).append("&bundleID=").append(info.packageName)
					.append("&platform=").append(BaseApplication.PLATFORM);

			if (BaseApplication.DEBUG_INFO) {
				Log.i(TAG, "index url: " + Cache_StringBuilder.toString());
			}
			url = Cache_StringBuilder.toString();
		}
		return url;
	}

}
