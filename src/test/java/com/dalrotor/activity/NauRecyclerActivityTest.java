package com.dalrotor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrotor.AppTestBase;
import com.dalrotor.aicep.R;
import com.dalrotor.asyncs.CannonData;
import com.dalrotor.model.HeaderModel;
import com.dalrotor.model.ProductsModel;

import org.junit.After;
import org.junit.Before;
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
import java.util.Timer;

/** Jobs 7 and 14: the home screen over CannonData's lists, loaded by the launch. */
@RunWith(RobolectricTestRunner.class)
public class NauRecyclerActivityTest extends AppTestBase {

	private NauRecyclerActivity home;
	private ActivityController<NauRecyclerActivity> controller;
	private LinearLayout rows;
	private static final List<String> MONTHS = Arrays.asList("JAN", "FEV", "MAR", "ABR", "MAI", "JUN", "JUL", "AGO", "SET", "OUT", "NOV", "DEZ");
	private final List<Integer> shown = new ArrayList<Integer>();

	@Before
	public void launch() throws Exception {
		launchApp();
	}

	/** Stops the header timer a test started, so it does not turn this screen in later tests. */
	@After
	public void stopTimer() throws Exception {
		Field timer = NauRecyclerActivity.class.getDeclaredField("myTimer");
		timer.setAccessible(true);
		if (home != null && timer.get(home) != null) {
			((Timer) timer.get(home)).cancel();
		}
	}

	private void openHome() {
		controller = Robolectric.buildActivity(NauRecyclerActivity.class)
				.create().start().postCreate(null).resume();
		home = controller.get();
		// Records the pages the header turns to from its first frame on.
		((HeaderModel) home.findViewById(R.id.header_pager)).addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				shown.add(position);
			}
		});
		controller.visible().topActivityResumed(true);
		rows = (LinearLayout) home.findViewById(R.id.product_container);
	}

	private Intent next() {
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void headerSlidesTheServersHeadersAndATapOpensItsLinkAndRowsFollowTheSections() throws Exception {
		// A fresh process: the header timer has not started and the slideshow is at its first step.
		NauRecyclerActivity.timerIsRunning = false;
		NauRecyclerActivity.page = 1;
		openHome();
		final HeaderModel header = (HeaderModel) home.findViewById(R.id.header_pager);
		assertEquals(3, header.getAdapter().getCount());
		// setCurrentItem(50) stops at the last page; the timer's first tick then turns to page 1.
		waitFor(() -> shown.contains(1));

		// On page 1 all three pages are built; each opens its own link.
		header.setCurrentItem(1, false);
		List<String> opened = new ArrayList<String>();
		for (int i = 0; i < header.getChildCount(); i++) {
			((ViewGroup) header.getChildAt(i)).getChildAt(0).performClick();
			opened.add(next().getStringExtra("url"));
		}
		opened.sort(null);
		List<String> links = new ArrayList<String>(CannonData.headerLink);
		links.sort(null);
		assertEquals(links, opened);

		// One titled row per section, issues one row per issue type (sorted descending).
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i += 2) {
			titles.add(((ProductsModel) rows.getChildAt(i)).getProductTitleTv().getText().toString());
		}
		assertEquals(Arrays.asList("News", "Places", "Services", "Events", "TV", "Special editions", "Monthly"), titles);
		assertEquals(Math.min(10, CannonData.newsArray.size()), row(1).getAdapter().getItemCount());

		// Job 14: the web screen shows the link it was given.
		((ViewGroup) header.getChildAt(0)).getChildAt(0).performClick();
		Intent web = next();
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
		assertEquals(web.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

		// The screen closed and opened again (as on rotation): the new screen's header turns.
		controller.pause().stop().destroy();
		shown.clear();
		NauRecyclerActivity.page = 1;
		openHome();
		waitFor(() -> shown.contains(1));
	}

	private static String screen(Intent intent) {
		return intent.getComponent().getClassName().replace("com.dalrotor.activity.", "");
	}

	private RecyclerView row(int child) {
		View v = rows.getChildAt(child);
		return (RecyclerView) (v instanceof RecyclerView ? v : ((ViewGroup) v).getChildAt(0));
	}

	@Test
	public void cardAndSeeAllTapsRouteByType() throws Exception {
		// The app launched again in the same process: the TV row keeps the server's 2 videos.
		launchApp();
		openHome();
		assertEquals(2, row(9).getAdapter().getItemCount());
		List<String> screens = new ArrayList<String>();
		for (int i = 1; i < rows.getChildCount(); i += 2) {
			row(i).getChildAt(0).findViewById(R.id.card_view).performClick();
			screens.add(screen(next()));
		}
		assertEquals(Arrays.asList("NewsDetail", "NauActivity", "NauActivity", "NewsDetail",
				"YoutubeActivity", "BigCoverActivity", "BigCoverActivity"), screens);

		// An event card shows the day and month of its start instead of an image.
		View event = row(7).getChildAt(0);
		String from = CannonData.eventArray.get(0).getPublishDate();
		assertEquals(from.substring(8, 10), ((TextView) event.findViewById(R.id.day_text)).getText().toString());
		assertEquals(MONTHS.get(Integer.parseInt(from.substring(5, 7)) - 1), ((TextView) event.findViewById(R.id.month_text)).getText().toString());

		// A thumb of the "Monthly" row opens the cover on its issue and type.
		row(13).getChildAt(0).findViewById(R.id.card_view).performClick();
		Intent cover = next();
		assertEquals("Monthly", cover.getStringExtra("productType"));
		assertEquals(CannonData.issueId.get(0), cover.getStringExtra("productId"));

		// See all: the issue type row opens the cover filtered by its type, others the section.
		((ProductsModel) rows.getChildAt(10)).getSeeAllBtn().performClick();
		Intent all = next();
		assertEquals("BigCoverActivity", screen(all));
		assertEquals("Special editions", all.getStringExtra("productType"));
		((ProductsModel) rows.getChildAt(2)).getSeeAllBtn().performClick();
		all = next();
		assertEquals("ProductsActivity", screen(all));
		assertEquals("Places", all.getStringExtra("type"));
	}

	@Test
	public void everyMenuEntryOpensItsScreen() throws Exception {
		openHome();
		ListView menu = (ListView) home.findViewById(R.id.menu1);
		List<String> screens = new ArrayList<String>();
		Intent terms = null;
		for (int i = 0; i < menu.getCount(); i++) {
			menu.performItemClick(null, i, i);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
			terms = next();
			screens.add(menu.getItemAtPosition(i) + ":" + screen(terms));
		}
		assertEquals(Arrays.asList("News:ProductsActivity", "TV:ProductsActivity", "Magazine:BigCoverActivity",
				"Maps:MapActivityDetail", "Events:ProductsActivity", "Website:WebViewActivity",
				"Social:SocialMediaActivity", "Downloads:DownloadedMagazinesActivity", "Terms:InfoActivity"), screens);

		// Job 14: the terms screen shows the about page.
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, terms).setup().get();
		assertEquals(home.getString(R.string.info_url), shadowOf((WebView) info.findViewById(R.id.web_view)).getLastLoadedUrl());
	}
}
