/*
 * Tests NativeActivity over the lists that ClientData loads. Its header pager, news grid and menu
 * each open their own screens, a reopened screen's header pages on by itself, and empty lists or a
 * missing server fall back to the cached config.txt. Each screen starts with the intent produced
 * by the startup screen's reconnect load, found by polling the startup shadow for its next started
 * activity.
 */
package com.dalrotor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.dalrotor.AppTestBase;
import com.dalrotor.aicep.R;
import com.dalrotor.asyncs.ClientData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Job 9 (not its magazine grid): NativeActivity over ClientData's lists. The app reaches it from
 * the startup screen's reconnect button, whose ClientData load opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeActivityTest extends AppTestBase {

	private static Intent openedByReconnect() throws Exception {
		launchApp();
		final StartupActivity startup = (StartupActivity) StartupActivity.c;
		startup.findViewById(R.id.reconnect_btn).performClick();
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(startup).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * Strips the package so the assertions compare short names; for example,
	 * com.dalrotor.activity.NewsDetail becomes NewsDetail.
	 */
	private static String screen(Intent intent) {
		return intent.getComponent().getClassName().replace("com.dalrotor.activity.", "");
	}

	@Test
	public void showsClientDataHeadersNewsAndMenuAndEachTapOpensItsScreen() throws Exception {
		Intent intent = openedByReconnect();
		NativeActivity home = Robolectric.buildActivity(NativeActivity.class, intent).setup().get();

		// Each header page opens its own link.
		ViewPager header = (ViewPager) home.findViewById(R.id.header_pager);
		assertEquals(3, header.getAdapter().getCount());
		Set<String> opened = new TreeSet<String>();
		// With the pager keeping the pages beside the current one, the children seen at pages 0
		// and 2 together cover all three pages, and the TreeSet drops the middle page's link,
		// which is clicked twice.
		for (int page : new int[] { 0, 2 }) {
			header.setCurrentItem(page, false);
			for (int i = 0; i < header.getChildCount(); i++) {
				((ViewGroup) header.getChildAt(i)).getChildAt(0).performClick();
				opened.add(shadowOf(home).getNextStartedActivity().getStringExtra("url"));
			}
		}
		// Comparing sets ignores order and duplicates, so every header link must have been opened
		// and no other url.
		assertEquals(new TreeSet<String>(ClientData.headerLink), opened);

		// The news grid shows every news item; a tap opens that item.
		GridView news = (GridView) home.findViewById(R.id.news_grid);
		assertEquals(3, news.getChildCount());
		news.getChildAt(1).performClick();
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals("NewsDetail", screen(detail));
		assertEquals(ClientData.newsTitle.get(1), detail.getStringExtra("title"));

		ListView menu = (ListView) home.findViewById(R.id.menu_list);
		List<String> screens = new ArrayList<String>();
		for (int i = 0; i < menu.getCount(); i++) {
			menu.performItemClick(null, i, i);
			// The main looper is advanced 350 ms so that a start posted with a delay has run
			// before the next started intent is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
			screens.add(menu.getItemAtPosition(i) + ":" + screen(shadowOf(home).getNextStartedActivity()));
		}
		assertEquals(Arrays.asList("Services:ServicesActivity", "Maps:MapActivityDetail", "Website:WebViewActivity",
				"Social:SocialActivity", "Downloads:DownloadedMagazinesActivity", "Terms:InfoActivity"), screens);
	}

	@Test
	public void aReopenedScreensHeaderTurns() throws Exception {
		Intent intent = openedByReconnect();
		// A fresh process: the header timer starts with the first screen, which then closes.
		Field firstLoad = NativeActivity.class.getDeclaredField("firstLoad");
		firstLoad.setAccessible(true);
		firstLoad.set(null, true);
		// The first screen is taken through its whole lifecycle, so the reopened screen must keep
		// the header turning after that screen is destroyed.
		Robolectric.buildActivity(NativeActivity.class, intent).setup().pause().stop().destroy();

		ActivityController<NativeActivity> reopened = Robolectric.buildActivity(NativeActivity.class, intent).setup();
		ViewPager header = (ViewPager) reopened.get().findViewById(R.id.header_pager);
		try {
			// Passes once the header leaves page 0 on its own; the finally destroys the screen
			// even when the wait fails.
			waitFor(() -> header.getCurrentItem() != 0);
		} finally {
			reopened.pause().stop().destroy();
		}
	}

	@Test
	public void resumeWithEmptyListsReloadsFromTheCacheEvenWithoutServer() throws Exception {
		Intent intent = openedByReconnect();
		int newsCount = ClientData.newsTitle.size();
		// The process is restarted with the server gone: the lists are empty, config.txt remains.
		serverDown();
		new ClientData().clearArrays();

		NativeActivity home = Robolectric.buildActivity(NativeActivity.class, intent).setup().get();
		final GridView news = (GridView) home.findViewById(R.id.news_grid);
		// The grid fills later from the cache, so the test waits for the count saved before
		// clearing, which must be 3.
		waitFor(() -> news.getChildCount() == newsCount);
		assertEquals(3, newsCount);
		assertEquals(3, ((ViewPager) home.findViewById(R.id.header_pager)).getAdapter().getCount());
	}

	@Test
	public void reconnectLoadFallsBackToTheCacheAndWithoutOneOffersReconnectAgain() throws Exception {
		serverDown();
		final StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
		final View reconnect = startup.findViewById(R.id.reconnect_btn);
		reconnect.performClick();
		// With neither a server nor a cache, the load ends by showing reconnect again, hiding the
		// spinner and starting no screen.
		waitFor(() -> reconnect.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, startup.findViewById(R.id.startup_spinner).getVisibility());
		assertNull(shadowOf(startup).getNextStartedActivity());

		// Once a load has cached config.txt, a load without server opens the screen from the cache.
		startServer();
		// This load succeeds and writes config.txt, which the next load without a server reads.
		reconnect.performClick();
		waitFor(() -> shadowOf(startup).getNextStartedActivity() != null);
		serverDown();
		new ClientData().clearArrays();
		reconnect.performClick();
		waitFor(() -> shadowOf(startup).getNextStartedActivity() != null);
		// The lists were cleared before this load, so 3 news titles show they came back from the
		// cache.
		assertEquals(3, ClientData.newsTitle.size());
	}
}
