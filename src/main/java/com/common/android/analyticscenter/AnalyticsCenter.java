/*
 * Routes analytics calls to up to three backends (Flurry, the Analytics class and Google
 * Analytics), chosen by a bit mask passed to startSession. startSession records each chosen
 * backend in its own flag and, outside debug mode, initializes it. The sendEvent overloads,
 * sendScreenEvent and endSession then check those flags and the shared tracker. Calls are expected
 * in the order startSession, sends, endSession. All callers of getInstace share one object, so
 * they share this state. In debug mode the flags are still set, but sends are only logged.
 */
package com.common.android.analyticscenter;

import android.content.Context;
import android.util.Log;

import com.common.android.analytics.Analytics;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AnalyticsCenter {
	/**
	 * Bit flags combined with | for startSession; for example FLURRY|GOOGLE is 1|4 = 5, which
	 * enables Flurry and Google but not ANALYTICS (2).
	 */
	public static final int FLURRY = 1;
	public static final int ANALYTICS = 1 << 1;
	public static final int GOOGLE = 1 << 2;
	public static final String VESION = "1.2.0";
	protected static final String CATEGORY_DEFAULT = "Default";
	protected static final String CATEGORY_USER = "UerEvent";

	/**
	 * Created on the first getInstace call and shared by every caller afterwards.
	 */
	protected static AnalyticsCenter mInstance;
	protected Context mContext;
	protected boolean mIsFlurryInited = false;
	protected boolean mIsAnalyticsInited = false;
	/**
	 * Set by startSession and cleared by endSession; every send checks these before touching a
	 * backend.
	 */
	protected boolean mIsGoogleInited = false;

	protected final static String FLURRY_KEY = "Flurry_Key";
	protected final static String GOOGLEANALYTICS_VERSION_KEY = "com.google.android.gms.version";
	protected final static String GOOGLEANALYTICS_TRACKERID = "GoogleAnalytics_trackerID";

	/**
	 * startSession reads this to decide whether to initialize the SDKs, so setDebugMode must run
	 * before startSession to take effect there.
	 */
	protected boolean mIsDubug = false;
	protected GoogleAnalytics analytics;
	/**
	 * Stays null when the tracker ID meta-data is missing or blank, or when startSession ran in
	 * debug mode.
	 */
	protected Tracker tracker;

	protected AnalyticsCenter() {
	}

	public static AnalyticsCenter getInstace() {
		if (mInstance == null) {
			mInstance = new AnalyticsCenter();
		}
		return mInstance;
	}

	/**
	 * start a analyticsSesstion
	 * 
	 * @param context
	 * @param servicesType
	 *            e.g FLURRY|ANALYTICS
	 */
	
	public void startSession(Context context, int servicesType) {
		this.mContext = context;
		if ((servicesType & FLURRY) == FLURRY) {
			String key = com.common.android.analyticscenter.utils.Util.getMetaData(context, FLURRY_KEY);
			// The flag is set even in debug mode, so a later endSession in debug mode only logs.
			mIsFlurryInited = true;
			if (!mIsDubug) {
				FlurryAgent.init(context, key);
				FlurryAgent.onStartSession(context);
			}
		}

		if ((servicesType & ANALYTICS) == ANALYTICS) {
			mIsAnalyticsInited = true;
			if (!mIsDubug) {
				Analytics.getInstance(context).setup(0x20);
			}
		}

		if ((servicesType & GOOGLE) == GOOGLE) {
			mIsGoogleInited = true;
			String trackerID = com.common.android.analyticscenter.utils.Util.getMetaData(this.mContext, GOOGLEANALYTICS_TRACKERID);
			if (mIsDubug) {
				Log.i("initGoogleAnalytics", "javaLog trackerID: " + trackerID);
			}
			// A blank ID such as "  " trims to empty and builds no tracker, while mIsGoogleInited
			// stays true; sendEvent then logs an error instead of sending.
			if (trackerID != null && !"".equals(trackerID.trim()) && !mIsDubug) {
				analytics = GoogleAnalytics.getInstance(mContext);
				// Queued hits are dispatched every 15 seconds, and a session ends after 60 seconds
				// in the background.
				analytics.setLocalDispatchPeriod(15);
				tracker = analytics.newTracker(trackerID);
				tracker.enableExceptionReporting(true);
				tracker.enableAdvertisingIdCollection(true);
				tracker.enableAutoActivityTracking(true);
				tracker.setSessionTimeout(60);
			}

		}
	}

	/**
	 * send a user event
	 * 
	 * @param eventName
	 * @param value
	 *            String
	 */
	public void sendEvent(String eventName, String value) {
		if (mIsDubug) {
			Log.i(this.getClass().getName(), "JavaLog sendEvent eventName: " + eventName + " value: " + value);
		} else {
			if (mIsFlurryInited) {
				// Flurry gets only the event name, logged as a timed event; the value is not
				// passed to it.
				FlurryAgent.logEvent(eventName, true);
			}
			if (mIsAnalyticsInited) {
				Analytics.getInstance(mContext).doAnalytics(eventName, value);
			}
			if(mIsGoogleInited){
				String timestamp = "timestamp:"+System.currentTimeMillis()+"|";
				// The timestamp is appended with no separator; for example value "lv1" at time
				// 1000 gives the label "lv1timestamp:1000|".
				value = value+timestamp;
				if(tracker != null){
					tracker.send(new HitBuilders.EventBuilder(CATEGORY_DEFAULT, eventName)
								.setLabel(value).build());
					}else{
					Log.e("", "Google Analytics.Send event failed,tracker is null.");
				}
			}
		}
	}

	/**
	 * send a user event
	 * 
	 * @param eventName
	 * @param map
	 *            HashMap<String,String>
	 */
	public void sendEvent(String eventName, HashMap<String, String> map) {
		if (mIsDubug) {
			Log.i(this.getClass().getName(), "JavaLog sendEvent ByHashMap  eventName: " + eventName);
		} else {
			// An empty map sends nothing to any backend, Flurry included.
			if (!map.isEmpty()) {
				if (mIsFlurryInited) {
					FlurryAgent.logEvent(eventName, map, true);
				}
				// Builds one "key:value|" pair per entry in HashMap iteration order; for example
				// {a=1} gives "a:1|".
				if(mIsGoogleInited || mIsAnalyticsInited){
					Iterator<Map.Entry<String, String>> itr =  map.entrySet().iterator(); 
					StringBuilder valueStrBuilder = new StringBuilder();
					while (itr.hasNext()) { 
						Map.Entry<String, String> entry = itr.next(); 
						String key = entry.getKey();
						String value = entry.getValue();
						valueStrBuilder.append(key+":"+value+"|");
					}
					
					if(mIsGoogleInited){
						String timestamp = "timestamp:"+System.currentTimeMillis()+"|";
						// The timestamp goes into the same builder, so when Google is enabled the
						// Analytics backend also receives the timestamped string.
						valueStrBuilder.append(timestamp);
						// As in the String overload, Google enabled without a tracker ID sends nothing.
						if(tracker != null)
							tracker.send(new HitBuilders.EventBuilder()
							.setAction(eventName)
							.setCategory(CATEGORY_USER)
							.setLabel(valueStrBuilder.toString()).build());
					}
					
					if (mIsAnalyticsInited) {
						Analytics.getInstance(mContext).doAnalytics(eventName, valueStrBuilder.toString());
					}
					if(mIsDubug){
						Log.i(this.getClass().getName(), "JavaLog sendEvent ByHashMap  value: " + valueStrBuilder);
					}
				}
			}
		}
	}

	public void sendScreenEvent(String eventName) {
		if (mIsDubug) {
			Log.i(this.getClass().getName(), "JavaLog sendScreenEvent  screenName: " + eventName);
		} else {
			// This checks tracker rather than mIsGoogleInited, and endSession never clears
			// tracker, so screen views still reach Google after endSession.
			if (tracker != null){
				Log.i(this.getClass().getName(), "JavaLog sendScreenEvent google screenName: " + eventName);
				tracker.setScreenName(eventName);
				// setNewSession makes each screen view start a new Google session.
				tracker.send(new HitBuilders.ScreenViewBuilder().setNewSession().build());
			}
			if (mIsFlurryInited) {
				FlurryAgent.onPageView();
				FlurryAgent.logEvent(eventName);
			}
			if (mIsAnalyticsInited) {
				Analytics.getInstance(mContext).doAnalytics(eventName, null);
			}
		}
	}
	
	/**
	 * 
	 * debug mode 在控制台上显示所有的数据，而不是发到服务器
	 * 
	 * @param isDubug
	 *            : if true
	 */
	public void setDebugMode(boolean isDubug) {
		mIsDubug = isDubug;
	}

	public boolean getDebugMode() {
		return mIsDubug;
	}

	/**
	 * Each flag is cleared first, so later sends skip that backend and a second endSession does
	 * nothing.
	 */
	public void endSession() {
		if (mIsFlurryInited) {
			mIsFlurryInited = false;
			if (!mIsDubug) {
				FlurryAgent.onEndSession(this.mContext);

			}
			if (mIsDubug) {
				Log.i(this.getClass().getName(), "JavaLog  endSession Flurry");
			}
		}

		if (mIsAnalyticsInited) {
			mIsAnalyticsInited = false;
			if (!mIsDubug) {
				Analytics.getInstance(mContext).endSession();
				Analytics.getInstance(mContext).distory();
			}
			if (mIsDubug) {
				Log.i(this.getClass().getName(), "JavaLog  endSession Analytics");
			}
		}

		if(mIsGoogleInited){
			mIsGoogleInited = false;
			// Without a tracker (no tracker ID) there is no Google session to end.
			if (!mIsDubug && tracker != null) {
				Map<String, String> hit = new HitBuilders.ScreenViewBuilder().build();
				// "&sc" is the Measurement Protocol session-control parameter; "end" closes the
				// current session.
				hit.put("&sc", "end");
				tracker.send(hit);
				tracker.send(new HitBuilders.EventBuilder("session_end","session_end").build());
				// Pushes the queued hits now instead of waiting for the 15-second dispatch period.
				analytics.dispatchLocalHits();
				analytics = null;
			}
			if (mIsDubug) {
				Log.i(this.getClass().getName(), "JavaLog  endSession Google");
			}
		}
	}
	
	/**
	 * Sends the session-end hit without clearing the flag; nothing without a tracker (no tracker
	 * ID, or a start in debug mode).
	 */
	public void endGoogleSession(){
		// Unlike endSession, this sends no session_end event.
		if (mIsGoogleInited && tracker != null) {
			Map<String, String> hit = new HitBuilders.ScreenViewBuilder().build();
			hit.put("&sc", "end");
			tracker.send(hit);
			analytics.dispatchLocalHits();
		}
	}

	public String getVersion() {
		StringBuilder builder = new StringBuilder();
		builder.append("AnalyticsSDK:").append(VESION);
		builder.append("|Flurry:").append(FlurryAgent.getReleaseVersion());
		// Reads the manifest through mContext, which only startSession sets, so call this after
		// startSession.
		builder.append("|GA:").append(com.common.android.analyticscenter.utils.Util.getMetaData(mContext, GOOGLEANALYTICS_VERSION_KEY));
		return builder.toString();
	}
}
