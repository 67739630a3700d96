/*
 * Starts the info-window map screen straight from an intent and checks that onCreate centres the
 * camera on the given position at zoom 15, with exactly one marker placed there.
 */
package com.dalrotor.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapMarkers;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import com.dalrotor.AppTestBase;
import com.dalrotor.aicep.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfoWindowNewActivityTest extends AppTestBase {

	@Test
	public void theMapIsCentredOnTheGivenPositionWithTheLogoMarker() {
		// No screen of the app opens it: the intent carries what onCreate reads, the position in a
		// Bundle under "positionArgs" and the logo.
		LatLng position = new LatLng(44.8712, 13.8491);
		Bundle args = new Bundle();
		args.putParcelable("position", position);
		// The logo is a blank 8 x 8 bitmap because the test checks only where the marker sits, not
		// its icon.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoWindowNewActivity.class)
				.putExtra("positionArgs", args)
				.putExtra("logo", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		InfoWindowNewActivity info = Robolectric.buildActivity(InfoWindowNewActivity.class, intent).setup().get();

		GoogleMap map = ((SupportMapFragment) info.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		assertEquals(position, map.getCameraPosition().target);
		// A delta of 0 requires the zoom to be exactly 15.
		assertEquals(15, map.getCameraPosition().zoom, 0);
		// MapMarkers lists the map's markers, so a size of 1 means onCreate added only the one
		// marker.
		assertEquals(1, MapMarkers.of(map).size());
		assertEquals(position, MapMarkers.of(map).get(0).getPosition());
	}
}
