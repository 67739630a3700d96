// Stand-in for DefaultClusterRenderer of the Google Maps Android utility library (clustering),
// which runs only on the Google Maps Android API and cannot be had here.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Puts one marker on the map for each item of its ClusterManager. Subclasses set up each marker in
 * onBeforeClusterItemRendered.
 */
public class DefaultClusterRenderer<T extends ClusterItem> {

	private final GoogleMap map;
	private final Map<Marker, T> markerItems = new HashMap<>();

	public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
		this.map = map;
	}

	/**
	 * Called with each item's marker options, already at the item's position, before its marker is
	 * added. Does nothing here.
	 */
	protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
	}

	/**
	 * Replaces the markers shown with one marker per item. ClusterManager.cluster calls this.
	 */
	public void onItemsChanged(Collection<T> items) {
		for (Marker marker : markerItems.keySet()) {
			marker.remove();
		}
		markerItems.clear();
		for (T item : items) {
			MarkerOptions markerOptions = new MarkerOptions().position(item.getPosition());
			onBeforeClusterItemRendered(item, markerOptions);
			markerItems.put(map.addMarker(markerOptions), item);
		}
	}

	/**
	 * The item shown by marker, or null when the marker is not one of this renderer's.
	 */
	public T getClusterItem(Marker marker) {
		return markerItems.get(marker);
	}
}
