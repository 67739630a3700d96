/*
 * Shows one news item received through intent extras: its title in a TextView, its image loaded by
 * the Universal Image Loader, and its description rendered as HTML in a WebView. The action bar
 * title is set to the "type" extra. The title and image views are hidden when their string is
 * empty or absent. Any options item, including home, finishes the activity.
 */
package com.dalrotor.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotor.aicep.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class NewsDetail extends ActionBarActivity {

	private DisplayImageOptions options;
	public static Context c;
	private ImageView newsImg;
	private String url, title, description, type;
	private TextView titleTv, descriptionTv;
	private ActionBar ab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_news_detail);

		ab = getSupportActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);

		c = this;

		// lock portrait
		if (getResources().getBoolean(R.bool.portrait_only)) {
			// The lock is applied only when the portrait_only boolean resource is true.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		Bundle extras = getIntent().getExtras();

		// Without extras all four strings stay null; the null title and url are handled by the
		// catch blocks below.
		if (extras != null) {

			title = extras.getString("title");
			description = extras.getString("description");
			url = extras.getString("newsImgUrl");
			type = extras.getString("type");

		}

		ab.setTitle(type);

	
		newsImg = (ImageView) findViewById(R.id.news_detail_img);
		titleTv = (TextView) findViewById(R.id.news_detail_title);

		titleTv.setText(c.getResources().getString(R.string.news));
		titleTv.setTypeface(NativeActivity.fontProxima);

		titleTv.setText(title);

		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

		// Display options come from NauRecyclerActivity's static options field; the loading
		// listener callbacks do nothing.
		ImageLoader.getInstance().displayImage(url, newsImg, NauRecyclerActivity.options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {}
		});

		// A null title throws NullPointerException on length(), which is caught and treated like
		// an empty title, so the view is hidden.
		try {
			if (title.length() < 1) {
				titleTv.setVisibility(View.GONE);
			} else {
				titleTv.setVisibility(View.VISIBLE);
			}
		} catch (NullPointerException e) {
			titleTv.setVisibility(View.GONE);
		}

		try {
			if (url.length() < 1) {
				newsImg.setVisibility(View.GONE);
			} else {
				newsImg.setVisibility(View.VISIBLE);
			}
		} catch (NullPointerException e) {
			newsImg.setVisibility(View.GONE);
		}

		WebView webview = (WebView) findViewById(R.id.news_detail_description);

		webview.getSettings().setJavaScriptEnabled(true);
		// Renders the description as HTML with JavaScript enabled and an empty base URL; a null
		// description comes from missing extras.
		webview.loadDataWithBaseURL("", description, "text/html", "UTF-8", "");

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every selected item, not only home, closes this screen before the default handling runs.
		finish();
		return super.onOptionsItemSelected(item);

	}

}
