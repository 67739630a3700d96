// Stand-in for HitBuilders of Google Analytics for Android (Google Play services), which cannot be
// had here. Hits are maps of Measurement Protocol parameters ("&t" hit type, "&ec" category, "&ea"
// action, "&el" label).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders of the hits that Tracker.send takes.
 */
public class HitBuilders {

	/**
	 * An event: what was done (action) in which part of the app (category), with a label.
	 */
	public static class EventBuilder {
		private final Map<String, String> hit = new HashMap<>();

		public EventBuilder() {
			hit.put("&t", "event");
		}

		public EventBuilder setCategory(String category) {
			hit.put("&ec", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			hit.put("&ea", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			hit.put("&el", label);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<>(hit);
		}
	}

	/**
	 * A screen view of the tracker's current screen.
	 */
	public static class ScreenViewBuilder {

		public Map<String, String> build() {
			Map<String, String> hit = new HashMap<>();
			hit.put("&t", "screenview");
			return hit;
		}
	}
}
