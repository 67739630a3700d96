// Stand-in for CameraUpdate of the Google Maps Android API (Google Play services), which cannot be
// had here.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * A camera move made by CameraUpdateFactory. Every move this app makes ends at a position known
 * when the update is made, so the update is that position.
 */
public final class CameraUpdate {

	final CameraPosition position;

	CameraUpdate(CameraPosition position) {
		this.position = position;
	}
}
