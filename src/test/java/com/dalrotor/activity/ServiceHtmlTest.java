/*
 * Checks that ServiceHtml loads the bundled service page and then hands it the service's extras as
 * JSON. It does this by loading a javascript: URL that assigns window.serviceJson, but only after
 * onPageFinished. A recording shadow WebView keeps every loaded URL, so the test can check that
 * order. The tests then parse the assigned JSON and check its fields, the escaping of the
 * description, and how the images extra is carried.
 */
package com.dalrotor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import com.dalrotor.AppTestBase;
import com.dalrotor.aicep.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHtmlTest.RecordingWebView.class)
public class ServiceHtmlTest extends AppTestBase {

	/** Keeps every URL a WebView is asked to load, in order (ShadowWebView keeps only the last). */
	@Implements(WebView.class)
	public static class RecordingWebView extends ShadowWebView {
		/**
		 * The list is static so the shadow instances and the test share it; open clears it before
		 * each screen so that earlier loads do not count.
		 */
		static final List<String> loaded = new ArrayList<String>();

		@Implementation
		@Override
		protected void loadUrl(String url) {
			loaded.add(url);
			super.loadUrl(url);
		}
	}

	private static final String PAGE = "file:///android_asset/www/service.html";
	private static final String ASSIGN = "javascript:window.serviceJson = ";

	/** Starts ServiceHtml with the extras it reads and returns the serviceJson it last assigned. */
	private JSONObject open(String description, String images) throws Exception {
		RecordingWebView.loaded.clear();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceHtml.class)
				.putExtra("service_id", 1).putExtra("title", "Guided harbour tours")
				.putExtra("description", description).putExtra("images", images);
		ServiceHtml screen = Robolectric.buildActivity(ServiceHtml.class, intent).setup().get();
		List<String> loaded = RecordingWebView.loaded;
		// The page's own window gets the assignment once the page has loaded, not before.
		assertEquals(PAGE, loaded.get(loaded.size() - 1));
		WebView page = (WebView) screen.findViewById(R.id.formWebView);
		// onPageFinished is called by hand because Robolectric loads no real page, and this call
		// is what triggers the assignment.
		page.getWebViewClient().onPageFinished(page, PAGE);
		String last = loaded.get(loaded.size() - 1);
		assertTrue(last.startsWith(ASSIGN));
		// Everything after the assignment prefix must parse as one JSON object, so
		// javascript:window.serviceJson = {...} yields {...}.
		return new JSONObject(last.substring(ASSIGN.length()));
	}

	@Test
	public void theServicePageIsLoadedAndGivenTheServicesJson() throws Exception {
		JSONObject json = open("<p>Walk the old harbour.</p>", "[{\"image\":\"http://127.0.0.1/images/service-1-a.png\"}]");

		assertEquals("1", json.getString("service_id"));
		assertEquals("Guided harbour tours", json.getString("title"));
		assertEquals("<p>Walk the old harbour.</p>", json.getString("description"));
		// When the images extra is a JSON array, it arrives as an array of objects, not as a
		// string.
		assertEquals("http://127.0.0.1/images/service-1-a.png", json.getJSONArray("images").getJSONObject(0).getString("image"));
		InputStream page = RuntimeEnvironment.getApplication().getAssets().open("www/service.html");
		// The asset itself must refer to window.serviceJson, the variable the assignment fills;
		// the \A delimiter makes the Scanner read the whole file as one token.
		assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("window.serviceJson"));
	}

	@Test
	public void lineBreaksAndApostrophesAreEscapedAndAPlainImageStaysAString() throws Exception {
		JSONObject json = open("<p>Tom's tours,\r\ndaily.</p>", "http://127.0.0.1/images/service-1.png");

		// The apostrophe becomes &#39;, and both \r and \n are dropped rather than turned into
		// spaces, so "tours," and "daily." end up adjacent.
		assertEquals("<p>Tom&#39;s tours,daily.</p>", json.getString("description"));
		assertEquals("http://127.0.0.1/images/service-1.png", json.get("images"));
	}
}
