// Stand-in for BitmapDescriptor of the Google Maps Android API (Google Play services), which cannot
// be had here.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * A marker icon. It keeps the bitmap it was made from.
 */
public final class BitmapDescriptor {

	final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
