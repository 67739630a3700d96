// Stand-in for Tracker of Google Analytics for Android (Google Play services), which cannot be had
// here. Nothing is sent anywhere: the tracker keeps its screen name and the hits sent to it.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends hits for one property. Each hit carries the screen name set at the time it is sent.
 */
public class Tracker {

	final String trackingId;

	/** The screen name that later hits carry; null until set. */
	String screenName;

	/** Every hit sent, oldest first, each with "&cd" holding the screen name when one was set. */
	final List<Map<String, String>> hits = new ArrayList<>();

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	/**
	 * params is a hit from one of the HitBuilders.
	 */
	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<>(params);
		if (screenName != null) {
			hit.put("&cd", screenName);
		}
		synchronized (hits) {
			hits.add(hit);
		}
	}
}
