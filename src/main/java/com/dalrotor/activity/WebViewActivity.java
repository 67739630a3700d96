package com.dalrotor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalrotor.aicep.R;

/**
 * Shows one web page (the website, a header link, a social network, a contact link) in a WebView.
 * Open it with startWithUrl.
 */
public class WebViewActivity extends ActionBarActivity {

	private WebView webview;
	private String url;
	private ActionBar ab;

	/**
	 * context starts the activity, so it should be an Activity; the url travels as the "url" extra.
	 */
	public static void startWithUrl(Context context, String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_web_view);

		ab = getSupportActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);

		// lock portrait
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			url = extras.getString("url");
		}

		webview = (WebView) findViewById(R.id.web_view);

		webview.getSettings().setJavaScriptEnabled(true);
		// Links followed inside the page open here too, not in the device's browser.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(url);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		finish();
		return super.onOptionsItemSelected(item);

	}

}
