package com.dalrotor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrotor.AppTestBase;
import com.dalrotor.aicep.R;
import com.dalrotor.utils.MyItem;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapMarkers;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MapActivityDetailTest extends AppTestBase {

	private NauRecyclerActivity home;

	/**
	 * As on a device: the app launched (StartupActivity sets the language of Poi_getDetail), the home
	 * open (its c makes the marker tap's connection check), Wi-Fi on and location allowed; the
	 * home's menu opens the map with a plain intent.
	 */
	private MapActivityDetail openMap() throws Exception {
		if (home == null) {
			launchApp();
			home = Robolectric.buildActivity(NauRecyclerActivity.class).setup().get();
			shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
					ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
							ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
			shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		MapActivityDetail map = Robolectric.buildActivity(MapActivityDetail.class, new Intent(home, MapActivityDetail.class)).setup().get();
		waitFor(() -> MapMarkers.of(map.mMap).size() == 4);
		return map;
	}

	@Test
	public void serverPointsBecomeClusterItemsAndTheMapSwitchesTypeAndZoomsToAClusterTap() throws Exception {
		startServer();
		MapActivityDetail map = openMap();
		GoogleMap googleMap = map.mMap;
		assertTrue(new File(map.getFilesDir(), "map.txt").length() > 0);

		View offer = map.findViewById(R.id.setType);
		map.findViewById(R.id.mapType).performClick();
		assertEquals(map.getString(R.string.satellite_btn), ((TextView) offer).getText().toString());
		offer.performClick();
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, googleMap.getMapType());
		assertEquals(View.GONE, offer.getVisibility());
		map.findViewById(R.id.mapType).performClick();
		assertEquals(map.getString(R.string.normal_btn), ((TextView) offer).getText().toString());
		offer.performClick();
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, googleMap.getMapType());

		// a cluster of the first two points: the camera centres on them, much closer than the world view
		List<MyItem> items = new ArrayList<>();
		for (Marker marker : MapMarkers.of(googleMap).subList(0, 2)) {
			items.add(new MyItem(marker.getPosition().latitude, marker.getPosition().longitude, "", "", "", null, ""));
		}
		float zoomBefore = googleMap.getCameraPosition().zoom;
		map.onClusterClick(() -> items);
		CameraPosition camera = googleMap.getCameraPosition();
		assertEquals((items.get(0).getPosition().latitude + items.get(1).getPosition().latitude) / 2, camera.target.latitude, 1e-9);
		assertEquals((items.get(0).getPosition().longitude + items.get(1).getPosition().longitude) / 2, camera.target.longitude, 1e-9);
		assertTrue(camera.zoom > zoomBefore + 5);
	}

	@Test
	public void aMarkerTapFillsTheDetailPanelAndTheContactRowsAct() throws Exception {
		startServer();
		MapActivityDetail map = openMap();
		assertTrue(MapMarkers.tap(map.mMap, MapMarkers.of(map.mMap).get(0)));
		ListView contacts = (ListView) map.findViewById(R.id.contactsListView);
		waitFor(() -> contacts.getAdapter() != null);

		assertEquals("Valmora Harbour Museum", ((TextView) map.findViewById(R.id.previewTitle)).getText().toString());
		assertEquals(6, contacts.getAdapter().getCount());
		assertEquals("Quay Street 4, Valmora", contacts.getAdapter().getItem(1));
		assertEquals("09:00 - 18:00", contacts.getAdapter().getItem(5));
		assertEquals("<p>Three centuries of boats, maps and harbour life.</p>",
				shadowOf((WebView) map.findViewById(R.id.descriptionWv)).getLastLoadDataWithBaseURL().data);
		assertEquals(2, ((ViewPager) map.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals(2, ((ViewPager) map.findViewById(R.id.nearbyPager)).getAdapter().getCount());
		assertEquals("Boats at dawn", ((TextView) map.findViewById(R.id.photoTitle)).getText().toString());
		assertEquals("by Mira Tosk", ((TextView) map.findViewById(R.id.photoOwner)).getText().toString());

		contacts.performItemClick(null, 0, 0);
		Intent mail = shadowOf(map).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("visit@harbour-museum.example", mail.getData().getSchemeSpecificPart());
		contacts.performItemClick(null, 1, 1);
		assertTrue(shadowOf(map).getNextStartedActivity().getDataString().startsWith("http://maps.google.com/maps?daddr=44.87"));
		contacts.performItemClick(null, 4, 4);
		Intent link = shadowOf(map).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
		assertEquals("http://127.0.0.1:" + server.port() + "/pages/place-1.html", link.getStringExtra("url"));
	}

	@Test
	public void withoutServerTheCachedPointsAreShown() throws Exception {
		startServer();
		openMap();
		// the points address is fixed when the class loads, so "no server" is the server stopped
		int port = server.port();
		server.stop();
		try {
			MapActivityDetail map = openMap();
			assertEquals(new LatLng(Float.parseFloat("44.8712"), Float.parseFloat("13.8491")), MapMarkers.of(map.mMap).get(0).getPosition());
		} finally {
			server = ContentServer.start(port);
		}
	}

	@Test
	public void whenTheConnectionCheckFailsOnlyTheToastShows() throws Exception {
		startServer();
		MapActivityDetail map = openMap();
		serverDown();
		assertTrue(MapMarkers.tap(map.mMap, MapMarkers.of(map.mMap).get(0)));

		assertEquals(map.getString(R.string.unable_to_connect), ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) map.findViewById(R.id.previewTitle)).getText().toString());
		assertEquals(4, MapMarkers.of(map.mMap).size());
	}
}
