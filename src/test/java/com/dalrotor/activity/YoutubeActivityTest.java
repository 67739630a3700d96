/*
 * Opens the video screen with the intent produced by tapping the second item of the home's "TV"
 * section, using ProductsActivityTest's helpers. It then checks the title, the description and the
 * page loaded into the web view.
 */
package com.dalrotor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalrotor.AppTestBase;
import com.dalrotor.aicep.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YoutubeActivityTest extends AppTestBase {

	@Test
	public void showsTheTappedVideoPost() throws Exception {
		Intent intent = ProductsActivityTest.tap(ProductsActivityTest.section(ProductsActivityTest.home(), "TV"), 1);
		YoutubeActivity video = Robolectric.buildActivity(YoutubeActivity.class, intent).setup().get();

		assertEquals("The Brenna trail by bicycle", ((TextView) video.findViewById(R.id.youtube_title)).getText().toString());
		// The description is trimmed, so whitespace around the shown text does not fail the
		// comparison.
		assertEquals("The new river trail from the hills to the sea.", ((TextView) video.findViewById(R.id.youtube_description)).getText().toString().trim());
		// Only the url's end is compared, so the test server's host and port do not matter.
		assertTrue(shadowOf((WebView) video.findViewById(R.id.youtube_video)).getLastLoadedUrl().endsWith("/videos/video-2.html"));
	}
}
