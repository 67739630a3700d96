// Stand-in for DefaultClusterRenderer of the Google Maps Android utility library (clustering),
// which runs only on the Google Maps Android API and cannot be had here.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Puts one marker on the map for each cluster of its ClusterManager: a single item's marker, set up
 * by subclasses in onBeforeClusterItemRendered, or a plain marker at the centre of a cluster's items.
 */
public class DefaultClusterRenderer<T extends ClusterItem> {

	private final GoogleMap map;
	private final Map<Marker, Cluster<T>> markerClusters = new HashMap<>();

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
	 * Replaces the markers shown with one marker per cluster. ClusterManager.cluster calls this.
	 */
	public void onClustersChanged(Collection<Cluster<T>> clusters) {
		for (Marker marker : markerClusters.keySet()) {
			marker.remove();
		}
		markerClusters.clear();
		for (Cluster<T> cluster : clusters) {
			MarkerOptions markerOptions = new MarkerOptions();
			if (cluster.getItems().size() == 1) {
				T item = cluster.getItems().iterator().next();
				markerOptions.position(item.getPosition());
				onBeforeClusterItemRendered(item, markerOptions);
			} else {
				double latitude = 0, longitude = 0;
				for (T item : cluster.getItems()) {
					latitude += item.getPosition().latitude;
					longitude += item.getPosition().longitude;
				}
				int count = cluster.getItems().size();
				markerOptions.position(new LatLng(latitude / count, longitude / count));
			}
			markerClusters.put(map.addMarker(markerOptions), cluster);
		}
	}

	/**
	 * The cluster of two or more items shown by marker, or null when the marker is not such a
	 * cluster of this renderer's.
	 */
	public Cluster<T> getCluster(Marker marker) {
		Cluster<T> cluster = markerClusters.get(marker);
		return cluster != null && cluster.getItems().size() > 1 ? cluster : null;
	}

	/**
	 * The single item shown by marker, or null when the marker is not such an item of this
	 * renderer's.
	 */
	public T getClusterItem(Marker marker) {
		Cluster<T> cluster = markerClusters.get(marker);
		return cluster != null && cluster.getItems().size() == 1 ? cluster.getItems().iterator().next() : null;
	}
}
