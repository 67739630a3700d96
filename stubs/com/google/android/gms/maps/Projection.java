// Stand-in for Projection of the Google Maps Android API (Google Play services), which cannot be
// had here. It uses the Web Mercator projection, on which the whole world is WORLD_SIZE pixels
// wide at zoom 0 and twice as wide at each further zoom level.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Turns map positions into screen pixels and back, for the camera at the time getProjection was
 * called. The camera target sits at the centre of the map view less its padding.
 */
public final class Projection {

	static final double WORLD_SIZE = 256;

	/** Beyond this latitude the projection runs off to infinity, so the map stops there. */
	private static final double MAX_LATITUDE = 85.05112878;

	private final CameraPosition camera;
	private final double centreX;
	private final double centreY;

	Projection(CameraPosition camera, int width, int height, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
		this.camera = camera;
		this.centreX = (paddingLeft + width - paddingRight) / 2.0;
		this.centreY = (paddingTop + height - paddingBottom) / 2.0;
	}

	public Point toScreenLocation(LatLng location) {
		double scale = scale();
		double x = centreX + (worldX(location.longitude) - worldX(camera.target.longitude)) * scale;
		double y = centreY + (worldY(location.latitude) - worldY(camera.target.latitude)) * scale;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	public LatLng fromScreenLocation(Point point) {
		double scale = scale();
		double x = worldX(camera.target.longitude) + (point.x - centreX) / scale;
		double y = worldY(camera.target.latitude) + (point.y - centreY) / scale;
		return new LatLng(latitude(y), x * 360 - 180);
	}

	private double scale() {
		return WORLD_SIZE * Math.pow(2, camera.zoom);
	}

	/** 0 at longitude -180, 1 at 180. */
	static double worldX(double longitude) {
		return (longitude + 180) / 360;
	}

	/** 0 at the map's top edge, 0.5 at the equator, 1 at its bottom edge. */
	static double worldY(double latitude) {
		double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	private static double latitude(double worldY) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
	}
}
