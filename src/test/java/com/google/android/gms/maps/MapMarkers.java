package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

import java.util.List;

/** Test access to the map stand-in's markers and to a tap on one of them. */
public final class MapMarkers {

	private MapMarkers() {
	}

	public static List<Marker> of(GoogleMap map) {
		return map.markers;
	}

	public static boolean tap(GoogleMap map, Marker marker) {
		return map.onMarkerClickListener.onMarkerClick(marker);
	}
}
