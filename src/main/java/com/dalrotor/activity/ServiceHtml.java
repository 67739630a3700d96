/*
 * Shows one service through service.html from the app's assets rather than native views. onCreate
 * copies the Intent extras into static fields, strips line breaks from the description and enables
 * JavaScript and DOM storage. It then builds a javascript: URL that assigns window.serviceJson and
 * runs it both before the page load and again from onPageFinished, so the page's scripts can read
 * the service data.
 */
package com.dalrotor.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalrotor.aicep.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ServiceHtml extends ActionBarActivity {

	/**
	 * Static, so the values outlive this instance and are reused when a later launch brings no
	 * extras.
	 */
	public static  WebView servicesWv;
	public static String images;
	public static String description;
	public static int service_id;
	public static String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar ab = getSupportActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayUseLogoEnabled(true);
		ab.setTitle(getString(R.string.service_details));

		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		overridePendingTransition(R.anim.flip_right_in, R.anim.fade_out);
		setContentView(R.layout.activity_services_html);
		servicesWv = (WebView)findViewById(R.id.formWebView);
		
		Bundle extras = getIntent().getExtras();
		
		if(extras !=null){
			service_id = extras.getInt("service_id");
			title = extras.getString("title");
			description = extras.getString("description");
			images = extras.getString("images");
		}
		
		// Needs a "description" extra from this launch or an earlier one, since the field is
		// static. Line breaks are removed and apostrophes become &#39; before quoting.
		description = description.replaceAll("[\n\r]", "");
		description = description.replaceAll("\'", "&#39;");

		servicesWv.getSettings().setJavaScriptEnabled(true);
		servicesWv.setWebViewClient(new WebViewClient());

		WebSettings webSettings = servicesWv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);

		servicesWv.getSettings().setDomStorageEnabled(true);
		servicesWv.getSettings().setPluginState( WebSettings.PluginState.ON);
		servicesWv.setWebViewClient(new WebViewClient());
		
		servicesWv.setWebChromeClient(new WebChromeClient());

		// service_id sits in single quotes, so the page sees it as a string; title and description
		// become JSON string literals through JSONObject.quote, which escapes quotes and
		// backslashes, and images goes through jsonLiteral. With id 7 and title Spa the URL starts
		// window.serviceJson = {service_id:'7',title:"Spa".
		final String javascript = "javascript:window.serviceJson = {service_id:'"+service_id+"',title:"+JSONObject.quote(title)+",description:"+JSONObject.quote(description)+",images:"+jsonLiteral(images)+"}";
		servicesWv.loadUrl(javascript);
		// Loading a new document gives it a fresh window, so the value set before this load alone
		// would not reach service.html. The same assignment is issued again once it has loaded.
		servicesWv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				view.loadUrl(javascript);
			}
		});
		servicesWv.loadUrl("file:///android_asset/www/service.html");
		
	}

	/**
	 * Passes JSON objects and arrays through as literals and quotes anything else: null gives
	 * null, [1,2] stays [1,2], a bare 42 parses to a number, not an object, so it becomes the
	 * string "42", and text that fails to parse is caught and quoted.
	 */
	private static String jsonLiteral(String value) {
		if (value == null) {
			return "null";
		}
		try {
			Object parsed = new JSONTokener(value).nextValue();
			if (parsed instanceof JSONObject || parsed instanceof JSONArray) {
				return parsed.toString();
			}
		} catch (JSONException e) {
		}
		return JSONObject.quote(value);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		// Only the home button closes the screen; other items fall through to the default
		// handling.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.flip_right_out);
				break;
	
			default:
	
				break;
	
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.flip_right_out);
	}

}
