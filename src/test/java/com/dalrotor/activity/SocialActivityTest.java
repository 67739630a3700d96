/*
 * Checks SocialActivity against the test server. With the server up, the grid gets one colored,
 * labeled tile per network it recognizes, and a tap opens that network's link in WebViewActivity.
 * With the server down, an error panel shows until Retry loads the grid.
 */
package com.dalrotor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalrotor.AppTestBase;
import com.dalrotor.aicep.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialActivityTest extends AppTestBase {

	// NativeActivity's drawer opens the screen with a plain intent; firstLoad is true on a first visit.
	private SocialActivity open() {
		// The static firstLoad is set on every open so that an earlier test's visit does not
		// change how the screen loads.
		SocialActivity.firstLoad = true;
		return Robolectric.buildActivity(SocialActivity.class).setup().get();
	}

	@Test
	public void oneTilePerKnownNetworkAndATapOpensItsLink() throws Exception {
		startServer();
		SocialActivity social = open();
		GridView grid = (GridView) social.findViewById(R.id.social_grid);
		// The test waits for both the adapter and laid-out children, since it reads tile views
		// from the grid itself.
		waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);

		// Facebook, Twitter, Youtube, Instagram; the unknown Chatterbox gets no tile
		assertEquals(4, grid.getAdapter().getCount());
		View tile = grid.getChildAt(0);
		// The first tile is identified as Facebook's by its background color and its label string.
		assertEquals(Color.parseColor("#3A5795"), ((ColorDrawable) tile.getBackground()).getColor());
		assertEquals(social.getString(R.string.facebook), ((TextView) tile.findViewById(R.id.logo)).getText().toString());

		tile.performClick();
		Intent next = shadowOf(social).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		// The link points at the test server on whatever port it runs, so the expected URL is
		// built from server.port().
		assertEquals("http://127.0.0.1:" + server.port() + "/social/facebook.html", next.getStringExtra("url"));
	}

	@Test
	public void withoutServerTheErrorPanelShowsAndRetryLoads() throws Exception {
		serverDown();
		SocialActivity social = open();
		View error = social.findViewById(R.id.connection_error);
		waitFor(() -> error.getVisibility() == View.VISIBLE);

		startServer();
		social.findViewById(R.id.retry_btn).performClick();
		GridView grid = (GridView) social.findViewById(R.id.social_grid);
		waitFor(() -> grid.getAdapter() != null);
		// After a successful retry the error panel is hidden again.
		assertEquals(View.GONE, error.getVisibility());
		assertEquals(4, grid.getAdapter().getCount());
	}
}
