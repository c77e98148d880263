/* Stand-in for Google Analytics' hit builders: plain maps of hit parameters. */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
	protected static class HitBuilder {
		protected final Map<String, String> map = new HashMap<String, String>();

		/** A new mutable map of the parameters. */
		public Map<String, String> build() {
			return new HashMap<String, String>(map);
		}
	}

	public static class EventBuilder extends HitBuilder {
		public EventBuilder() {
			map.put("&t", "event");
		}

		public EventBuilder(String category, String action) {
			this();
			setCategory(category);
			setAction(action);
		}

		public EventBuilder setCategory(String category) {
			map.put("&ec", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			map.put("&ea", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			map.put("&el", label);
			return this;
		}
	}

	public static class ScreenViewBuilder extends HitBuilder {
		public ScreenViewBuilder() {
			map.put("&t", "screenview");
		}

		/** Marks the hit as the start of a new session. */
		public ScreenViewBuilder setNewSession() {
			map.put("&sc", "start");
			return this;
		}
	}
}
