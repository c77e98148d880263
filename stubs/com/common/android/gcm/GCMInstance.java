/* Stand-in for the studio library's push messages (GCM): plain, no network, logs. */
package com.common.android.gcm;

import android.content.Context;
import android.util.Log;

public class GCMInstance {
	private final String sendId;
	private final Class<?> target;
	private boolean registered;

	/** target is the activity a push message opens. */
	public GCMInstance(Context context, String sendId, Class<?> target) {
		this.sendId = sendId;
		this.target = target;
	}

	public void registerGCM() {
		registered = true;
		Log.i("GCMInstance", "registered sender " + sendId + " for " + target.getName());
	}

	public void onDestory() {
		if (registered)
			Log.i("GCMInstance", "unregistered sender " + sendId);
		registered = false;
	}
}
