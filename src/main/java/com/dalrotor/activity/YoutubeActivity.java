package com.dalrotor.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalrotor.aicep.R;

/**
 * A video post: its title and description, and the video page at the "url" extra played in a
 * WebView.
 */
public class YoutubeActivity extends ActionBarActivity {

	private String url, title, description;
	private TextView titleTv, descriptionTv;
	private WebView webview;
	private ActionBar ab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_youtube);

		ab = getSupportActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);

		// lock portrait
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Missing extras leave the fields empty.
		url = "";
		title = "";
		description = "";
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			url = extras.getString("url", "");
			title = extras.getString("title", "");
			description = extras.getString("description", "");
		}

		titleTv = (TextView) findViewById(R.id.youtube_title);
		titleTv.setText(title);
		titleTv.setTypeface(NativeActivity.fontProxima);

		// The description may hold HTML, as for the other posts; only its text is shown.
		descriptionTv = (TextView) findViewById(R.id.youtube_description);
		descriptionTv.setText(Html.fromHtml(description));
		descriptionTv.setTypeface(NativeActivity.fontProxima);

		// JavaScript and a chrome client let the page's own player run; the page stays in this
		// view.
		webview = (WebView) findViewById(R.id.youtube_video);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebChromeClient(new WebChromeClient());
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(url);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		finish();
		return super.onOptionsItemSelected(item);

	}

}

