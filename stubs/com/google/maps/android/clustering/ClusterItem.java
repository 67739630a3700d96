// Stand-in for ClusterItem of the Google Maps Android utility library (clustering), which runs only
// on the Google Maps Android API and cannot be had here.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

/**
 * An item that ClusterManager puts on the map.
 */
public interface ClusterItem {

	LatLng getPosition();
}
