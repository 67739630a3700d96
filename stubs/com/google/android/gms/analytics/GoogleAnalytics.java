// Stand-in for GoogleAnalytics of Google Analytics for Android (Google Play services), which cannot
// be had here. Nothing is sent anywhere: the trackers keep their hits.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * The app's analytics; hands out trackers.
 */
public final class GoogleAnalytics {

	private static GoogleAnalytics instance;

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/**
	 * A new tracker for the property with this tracking id.
	 */
	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
