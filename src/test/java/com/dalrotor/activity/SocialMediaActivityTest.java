/*
 * Runs the social media screen in Robolectric against the test server and checks the whole flow.
 * The grid must fill with 12 cards from every network, newest first, each with its source badge
 * and counters. Tapping a card must start the right detail screen with the post's extras. A
 * pull-down refresh must swap in a new adapter and clear the indicator, and a second instance of
 * the screen must show the posts at once without a new load.
 */
package com.dalrotor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dalrotor.AppTestBase;
import com.dalrotor.aicep.R;
import com.dalrotor.social.MultiColumnListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SocialMediaActivityTest extends AppTestBase {

	/**
	 * Casts the found view to TextView, so the id must name a TextView inside the card; a missing
	 * id fails with a NullPointerException.
	 */
	private static String text(View card, int id) {
		return ((TextView) card.findViewById(id)).getText().toString();
	}

	@Test
	public void postsOfEveryNetworkNewestFirstWithBadgesCountersTapsAndRefresh() throws Exception {
		// The home's menu opens the screen with a plain intent; the YouTube tap starts from NauRecyclerActivity.c.
		launchApp();
		// The home activity is only the Context for both intents, so each launch of the social
		// screen matches the one its menu makes.
		NauRecyclerActivity home = Robolectric.buildActivity(NauRecyclerActivity.class).setup().get();
		SocialMediaActivity social = Robolectric.buildActivity(SocialMediaActivity.class,
				new Intent(home, SocialMediaActivity.class)).setup().get();
		MultiColumnListView grid = social.grid;
		// The posts arrive asynchronously, so the test waits until all 12 cards are laid out
		// before reading any of them.
		waitFor(() -> grid.getChildCount() == 12);

		// newest first across networks: Instagram i1, Facebook f1, Twitter t1, Youtube y1
		View instagram = grid.getChildAt(0);
		assertEquals(social.getString(R.string.instagram), text(instagram, R.id.source_txt));
		assertEquals("140", text(instagram, R.id.likes_text));
		assertEquals("11", text(instagram, R.id.comments_text));
		assertEquals(social.getString(R.string.facebook), text(grid.getChildAt(1), R.id.source_txt));
		View twitter = grid.getChildAt(2);
		assertEquals(social.getString(R.string.twitter), text(twitter, R.id.source_txt));
		// This card has a share counter and hides its comment counter (GONE), unlike the first
		// card, which shows comments.
		assertEquals("12", text(twitter, R.id.share_text));
		assertEquals("40", text(twitter, R.id.likes_text));
		assertEquals(View.GONE, twitter.findViewById(R.id.comments).getVisibility());
		assertEquals(social.getString(R.string.youtube), text(grid.getChildAt(3), R.id.source_txt));
		// The progress bar must be hidden once the cards are shown.
		assertEquals(View.GONE, social.findViewById(R.id.progress_bar).getVisibility());

		instagram.performClick();
		// getNextStartedActivity takes the most recent intent off the shadow's queue, so each
		// tap's intent is read exactly once.
		Intent detail = shadowOf(social).getNextStartedActivity();
		assertEquals(NewsDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("instagram", detail.getStringExtra("type"));
		assertEquals("Lanterns on the water.", detail.getStringExtra("description"));

		grid.getChildAt(3).performClick();
		Intent video = shadowOf(social).getNextStartedActivity();
		assertEquals(YoutubeActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("A walk round Valmora harbour", video.getStringExtra("title"));
		// The expected url uses the test server's port, so it matches only if the link came from
		// that server's data.
		assertEquals("http://127.0.0.1:" + server.port() + "/videos/video-1.html", video.getStringExtra("url"));

		// a pull down at the top of the list starts the refresh; the swipe layout then calls onRefresh at the
		// end of its indicator's view animation, which Robolectric does not draw, so the test makes that call
		ListAdapter before = grid.getAdapter();
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) social.findViewById(R.id.swipe_container);
		// Every event shares one timestamp, and the drag runs from y 50 to 1000 in steps of 100 so
		// it goes well past the layout's trigger distance.
		long t = SystemClock.uptimeMillis();
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 100; y <= 1000; y += 100) {
			swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
		// A true value here proves that the gesture alone started the refresh, before onRefresh is
		// called by hand.
		assertTrue(swipe.isRefreshing());
		social.onRefresh();
		// Runs the main-looper tasks posted with delays of up to 250 ms, so the refresh's
		// scheduled work gets to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		// Both conditions are needed, because the old adapter also had 12 children.
		waitFor(() -> grid.getAdapter() != before && grid.getChildCount() == 12);
		assertFalse(swipe.isRefreshing());

		// reopened, the screen shows the posts it keeps without asking again
		SocialMediaActivity again = Robolectric.buildActivity(SocialMediaActivity.class,
				new Intent(home, SocialMediaActivity.class)).setup().get();
		// No waitFor here: the cards exist right after setup, which shows they come from posts
		// already held rather than a new request.
		assertEquals(12, again.grid.getChildCount());
		assertEquals(social.getString(R.string.instagram), text(again.grid.getChildAt(0), R.id.source_txt));
	}
}
