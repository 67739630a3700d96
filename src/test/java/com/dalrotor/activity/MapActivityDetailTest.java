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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrotor.AppTestBase;
import com.dalrotor.aicep.R;
import com.dalrotor.animation.SlideAnimation;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import server.ContentServer;

/** Job 22: the map on a phone's display (1080 x 1920 pixels). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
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
		waitFor(() -> MapMarkers.of(map.mMap).size() > 0);
		return map;
	}

	/** The first point, as the map got it from the server (through float). */
	private static final LatLng MUSEUM = new LatLng(Float.parseFloat("44.8712"), Float.parseFloat("13.8491"));

	/**
	 * Taps the first marker, as a user taps the cluster that holds the first point, until that
	 * point has a marker of its own; returns that marker.
	 */
	private static Marker museumMarker(GoogleMap googleMap) {
		List<Marker> markers = MapMarkers.of(googleMap);
		for (int taps = 0; taps < 3 && !markers.get(0).getPosition().equals(MUSEUM); taps++) {
			MapMarkers.tap(googleMap, markers.get(0));
		}
		assertEquals(MUSEUM, markers.get(0).getPosition());
		return markers.get(0);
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

		// The world view: the four points lie within pixels of each other, one cluster at their centre.
		List<Marker> markers = MapMarkers.of(googleMap);
		assertEquals(1, markers.size());
		LatLng centre = markers.get(0).getPosition();
		float zoomBefore = googleMap.getCameraPosition().zoom;
		MapMarkers.tap(googleMap, markers.get(0));
		// The camera fits the cluster's points, much closer; regrouped, the mill 20 km off the
		// others has its own marker, the other three stay one cluster.
		CameraPosition camera = googleMap.getCameraPosition();
		assertTrue(camera.zoom > zoomBefore + 10);
		assertEquals(2, markers.size());
		assertEquals(new LatLng(Float.parseFloat("45.0406"), Float.parseFloat("13.9512")), markers.get(1).getPosition());
		assertTrue(Math.abs(camera.target.latitude - centre.latitude) < 0.1 && Math.abs(camera.target.longitude - centre.longitude) < 0.1);
		// A tap on that cluster: its three points now lie far enough apart to show on their own.
		MapMarkers.tap(googleMap, markers.get(0));
		assertEquals(4, markers.size());
	}

	@Test
	public void aMarkerTapFillsTheDetailPanelAndTheContactRowsAct() throws Exception {
		startServer();
		MapActivityDetail map = openMap();
		assertTrue(MapMarkers.tap(map.mMap, museumMarker(map.mMap)));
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
		contacts.performItemClick(null, 2, 2);
		Intent call = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + contacts.getAdapter().getItem(2), call.getDataString());
	}

	@Test
	public void whenTheDetailRequestFailsThePanelShowsNoTabs() throws Exception {
		startServer();
		MapActivityDetail map = openMap();
		Marker museum = museumMarker(map.mMap);
		// The connection check still answers (through another server as the proxy); the points
		// server, whose address is fixed when the class loads, is gone.
		int port = server.port();
		server.stop();
		ContentServer proxy = ContentServer.start(0);
		pointAt(proxy.port());
		try {
			assertTrue(MapMarkers.tap(map.mMap, museum));
			waitFor(() -> map.findViewById(R.id.detailSpinner).getVisibility() == View.GONE);
			assertEquals("Valmora Harbour Museum", ((TextView) map.findViewById(R.id.previewTitle)).getText().toString());
			for (int tab : new int[] { R.id.slideBtn, R.id.infoBtn, R.id.contactBtn, R.id.panoramioBtn }) {
				assertEquals(View.GONE, map.findViewById(tab).getVisibility());
			}
		} finally {
			proxy.stop();
			server = ContentServer.start(port);
		}
	}

	@Test
	public void thePanelsSlidesFadeInAsTheyMove() {
		for (Animation slide : new Animation[] { SlideAnimation.slideLeft(), SlideAnimation.slideRight(), SlideAnimation.slideDown(), SlideAnimation.slideUp() }) {
			List<Animation> parts = ((AnimationSet) slide).getAnimations();
			assertTrue(parts.get(0) instanceof AlphaAnimation);
			assertTrue(parts.get(1) instanceof TranslateAnimation);
		}
	}

	@Test
	public void withoutServerTheCachedPointsAreShown() throws Exception {
		startServer();
		openMap();
		// the points address is fixed when the class loads, so "no server" is the server stopped
		int port = server.port();
		server.stop();
		try {
			museumMarker(openMap().mMap);
		} finally {
			server = ContentServer.start(port);
		}
	}

	@Test
	public void whenTheConnectionCheckFailsOnlyTheToastShows() throws Exception {
		startServer();
		MapActivityDetail map = openMap();
		Marker museum = museumMarker(map.mMap);
		serverDown();
		assertTrue(MapMarkers.tap(map.mMap, museum));

		assertEquals(map.getString(R.string.unable_to_connect), ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) map.findViewById(R.id.previewTitle)).getText().toString());
		assertEquals(4, MapMarkers.of(map.mMap).size());
	}
}
