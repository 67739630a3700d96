package com.dalrotor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalrotor.aicep.R;

/**
 * The terms/about page (the info_url string): WebViewActivity titled with the terms menu label.
 */
public class InfoActivity extends WebViewActivity {

	/**
	 * context starts the activity, so it should be an Activity; the url travels as the "url" extra.
	 */
	public static void startWithUrl(Context context, String url) {
		Intent intent = new Intent(context, InfoActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		getSupportActionBar().setTitle(getString(R.string.terms));

	}

}
