package com.dalrotor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.dalrotor.AppTestBase;
import com.dalrotor.adapter.HeaderSlides;
import com.dalrotor.aicep.R;
import com.dalrotor.asyncs.CannonData;
import com.dalrotor.model.ProductsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 8: the older home over CannonData's lists, loaded by the launch. */
@RunWith(RobolectricTestRunner.class)
public class NauRecyclerActivityOldTest extends AppTestBase {

	@Test
	public void showsTheHeaderLoopAndOneRowPerSection() throws Exception {
		launchApp();
		// A process in which the newer home never ran: its tracker field was never set.
		NauRecyclerActivity.t = null;
		NauRecyclerActivityOld home = Robolectric.buildActivity(NauRecyclerActivityOld.class).setup().get();

		// The header loops over the server's headers: page n shows header n modulo their count.
		ViewPager header = (ViewPager) home.findViewById(R.id.header_pager);
		FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) header.getAdapter();
		assertEquals(3 * NauRecyclerActivityOld.LOOPS_COUNT, pages.getCount());
		assertEquals(50, header.getCurrentItem());
		for (int page = 49; page <= 51; page++) {
			assertEquals(CannonData.headerPhoneImg.get(page % 3), HeaderSlides.url(pages.instantiateItem(header, page)));
		}

		LinearLayout rows = (LinearLayout) home.findViewById(R.id.product_container);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i += 2) {
			titles.add(((ProductsModel) rows.getChildAt(i)).getProductTitleTv().getText().toString());
		}
		assertEquals(Arrays.asList("News", "Places", "Services", "Events", "TV", "Issues"), titles);
		assertEquals(CannonData.newsArray.size(), ((RecyclerView) rows.getChildAt(1)).getAdapter().getItemCount());
		assertEquals(CannonData.issuesArray.size(), ((RecyclerView) rows.getChildAt(11)).getAdapter().getItemCount());

		// The TV row shows the videos; a tap on a news card opens that item, on a TV card the video.
		RecyclerView tv = (RecyclerView) rows.getChildAt(9);
		assertEquals(CannonData.youtubeArray.size(), tv.getAdapter().getItemCount());
		tv.getChildAt(0).findViewById(R.id.card_view).performClick();
		assertEquals(YoutubeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		((RecyclerView) rows.getChildAt(1)).getChildAt(0).findViewById(R.id.card_view).performClick();
		Intent news = shadowOf(home).getNextStartedActivity();
		assertEquals(NewsDetail.class.getName(), news.getComponent().getClassName());
		assertEquals(CannonData.newsTitle.get(0), news.getStringExtra("title"));
	}
}
