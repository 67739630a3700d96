// Stand-in for CameraUpdateFactory of the Google Maps Android API (Google Play services), which
// cannot be had here.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Makes camera moves for GoogleMap.moveCamera and animateCamera.
 */
public final class CameraUpdateFactory {

	/** The closest zoom level; bounds around a single point get this. */
	private static final float MAX_ZOOM = 21;

	private CameraUpdateFactory() {
	}

	public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
		return new CameraUpdate(cameraPosition);
	}

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(new CameraPosition(latLng, zoom, 0, 0));
	}

	/**
	 * Centres the camera on the bounds at the closest zoom at which they fit in a width by height
	 * pixel area less padding pixels on each side.
	 */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
		// Spans as fractions of the whole world's width and height on the projection.
		double spanX = Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude);
		double spanY = Projection.worldY(bounds.southwest.latitude) - Projection.worldY(bounds.northeast.latitude);

		double zoom = MAX_ZOOM;
		if (spanX > 0) {
			zoom = Math.min(zoom, log2(Math.max(1, width - 2 * padding) / (Projection.WORLD_SIZE * spanX)));
		}
		if (spanY > 0) {
			zoom = Math.min(zoom, log2(Math.max(1, height - 2 * padding) / (Projection.WORLD_SIZE * spanY)));
		}
		return new CameraUpdate(new CameraPosition(bounds.getCenter(), (float) Math.max(0, zoom), 0, 0));
	}

	private static double log2(double value) {
		return Math.log(value) / Math.log(2);
	}
}
