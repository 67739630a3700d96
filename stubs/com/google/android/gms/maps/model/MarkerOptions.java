// Stand-in for MarkerOptions of the Google Maps Android API (Google Play services), which cannot be
// had here.
package com.google.android.gms.maps.model;

/**
 * What a marker is made of: position, icon and the icon's anchor point.
 */
public final class MarkerOptions {

	private LatLng position;
	private BitmapDescriptor icon;
	private float anchorU = 0.5f;
	private float anchorV = 1f;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	/**
	 * u and v are fractions of the icon's width and height; (0.5, 1) is its bottom centre.
	 */
	public MarkerOptions anchor(float u, float v) {
		this.anchorU = u;
		this.anchorV = v;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}
}
