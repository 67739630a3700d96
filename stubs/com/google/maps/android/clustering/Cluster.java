// Stand-in for Cluster of the Google Maps Android utility library (clustering), which runs only on
// the Google Maps Android API and cannot be had here.
package com.google.maps.android.clustering;

import java.util.Collection;

/**
 * Items shown together as one marker.
 */
public interface Cluster<T extends ClusterItem> {

	Collection<T> getItems();
}
