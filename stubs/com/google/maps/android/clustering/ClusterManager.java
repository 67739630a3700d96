// Stand-in for ClusterManager of the Google Maps Android utility library (clustering), which runs
// only on the Google Maps Android API and cannot be had here. Items whose markers would lie closer
// than CLUSTER_DISTANCE_DP on the screen are shown as one cluster marker.
package com.google.maps.android.clustering;

import android.content.Context;
import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the items of one map, groups them for the map's camera and shows the groups through its
 * renderer. The map's camera, marker click and info window listeners are pointed at it, and it
 * passes marker taps on to the cluster and item listeners.
 */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraChangeListener,
		GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {

	public interface OnClusterClickListener<T extends ClusterItem> {
		boolean onClusterClick(Cluster<T> cluster);
	}

	public interface OnClusterInfoWindowClickListener<T extends ClusterItem> {
		void onClusterInfoWindowClick(Cluster<T> cluster);
	}

	public interface OnClusterItemClickListener<T extends ClusterItem> {
		boolean onClusterItemClick(T item);
	}

	public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
		void onClusterItemInfoWindowClick(T item);
	}

	/** Items closer than this on the screen, in dp, are shown as one cluster. */
	private static final float CLUSTER_DISTANCE_DP = 100;

	private final Context context;
	private final GoogleMap map;
	private final List<T> items = new ArrayList<>();
	private DefaultClusterRenderer<T> renderer;
	private OnClusterClickListener<T> onClusterClickListener;
	private OnClusterInfoWindowClickListener<T> onClusterInfoWindowClickListener;
	private OnClusterItemClickListener<T> onClusterItemClickListener;
	private OnClusterItemInfoWindowClickListener<T> onClusterItemInfoWindowClickListener;

	public ClusterManager(Context context, GoogleMap map) {
		this.context = context;
		this.map = map;
		renderer = new DefaultClusterRenderer<>(context, map, this);
	}

	public void setRenderer(DefaultClusterRenderer<T> renderer) {
		this.renderer = renderer;
	}

	public void addItem(T item) {
		items.add(item);
	}

	/**
	 * Groups the items added so far for the current camera and shows the groups; items added since
	 * the last call get no marker until then. Each group is the first item left, in the order they
	 * were added, with every other item left that lies closer to it than CLUSTER_DISTANCE_DP.
	 */
	public void cluster() {
		float distance = CLUSTER_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
		Projection projection = map.getProjection();
		List<T> left = new ArrayList<>(items);
		List<Cluster<T>> clusters = new ArrayList<>();
		while (!left.isEmpty()) {
			Point first = projection.toScreenLocation(left.get(0).getPosition());
			List<T> near = new ArrayList<>();
			for (T item : left) {
				Point point = projection.toScreenLocation(item.getPosition());
				if (Math.hypot(point.x - first.x, point.y - first.y) < distance) {
					near.add(item);
				}
			}
			left.removeAll(near);
			clusters.add(() -> near);
		}
		renderer.onClustersChanged(clusters);
	}

	/**
	 * The items are grouped again for the new camera.
	 */
	@Override
	public void onCameraChange(CameraPosition position) {
		cluster();
	}

	/**
	 * A tap on a cluster's marker goes to the cluster click listener, a tap on an item's marker to
	 * the item click listener, and the listener's answer is returned. Any other marker is left to
	 * the map (false).
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		Cluster<T> cluster = renderer.getCluster(marker);
		if (cluster != null) {
			return onClusterClickListener != null && onClusterClickListener.onClusterClick(cluster);
		}
		T item = renderer.getClusterItem(marker);
		if (item == null || onClusterItemClickListener == null) {
			return false;
		}
		return onClusterItemClickListener.onClusterItemClick(item);
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		T item = renderer.getClusterItem(marker);
		if (item != null && onClusterItemInfoWindowClickListener != null) {
			onClusterItemInfoWindowClickListener.onClusterItemInfoWindowClick(item);
		}
	}

	public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
		onClusterClickListener = listener;
	}

	public void setOnClusterInfoWindowClickListener(OnClusterInfoWindowClickListener<T> listener) {
		onClusterInfoWindowClickListener = listener;
	}

	public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
		onClusterItemClickListener = listener;
	}

	public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
		onClusterItemInfoWindowClickListener = listener;
	}
}
