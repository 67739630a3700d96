/*
 * Checks NewsDetail from two sources. The first is an intent made by really tapping the first card
 * of the News section, reached through ProductsActivityTest's helpers. The second is a hand-built
 * intent for a post with an empty title and an empty image URL. The assertions cover whether the
 * title and image are visible and the HTML handed to the description WebView.
 */
package com.dalrotor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalrotor.AppTestBase;
import com.dalrotor.aicep.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest extends AppTestBase {

	/**
	 * Reads the data of the description WebView's last loadDataWithBaseURL call, as Robolectric's
	 * shadow recorded it.
	 */
	private static String html(NewsDetail detail) {
		return shadowOf((WebView) detail.findViewById(R.id.news_detail_description)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void showsTheTappedNewsItem() throws Exception {
		Intent intent = ProductsActivityTest.tap(ProductsActivityTest.section(ProductsActivityTest.home(), "News"), 0);
		NewsDetail detail = Robolectric.buildActivity(NewsDetail.class, intent).setup().get();

		TextView title = (TextView) detail.findViewById(R.id.news_detail_title);
		assertEquals("Lantern Night returns to Valmora", title.getText().toString());
		assertEquals(View.VISIBLE, title.getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.news_detail_img).getVisibility());
		assertTrue(html(detail).contains("The <b>Lantern Night</b> returns"));
	}

	@Test
	public void postWithoutTitleOrImageHidesThem() throws Exception {
		// The empty title and newsImgUrl extras are what make both views GONE, while the
		// description reaches the WebView exactly as given.
		Intent post = new Intent().putExtra("title", "").putExtra("type", "twitter")
				.putExtra("description", "Lantern Night tonight!").putExtra("newsImgUrl", "");
		NewsDetail detail = Robolectric.buildActivity(NewsDetail.class, post).setup().get();

		assertEquals(View.GONE, detail.findViewById(R.id.news_detail_title).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.news_detail_img).getVisibility());
		assertEquals("Lantern Night tonight!", html(detail));
	}
}
