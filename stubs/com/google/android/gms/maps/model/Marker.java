// Stand-in for Marker of the Google Maps Android API (Google Play services), which cannot be had
// here. Nothing is drawn: a marker is its options, kept by the map until removed.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A marker that GoogleMap.addMarker put on the map.
 */
public final class Marker {

	private final MarkerOptions options;
	private final List<Marker> mapMarkers;

	/**
	 * mapMarkers is the map's list of markers, which this marker is in until remove is called.
	 */
	public Marker(MarkerOptions options, List<Marker> mapMarkers) {
		this.options = options;
		this.mapMarkers = mapMarkers;
	}

	public LatLng getPosition() {
		return options.getPosition();
	}

	/**
	 * Takes the marker off its map.
	 */
	public void remove() {
		mapMarkers.remove(this);
	}
}
