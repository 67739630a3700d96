package com.dalrotor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.dalrotor.aicep.R;
import com.dalrotor.asyncs.CannonData;
import com.dalrotor.asyncs.ClientData;

import java.util.Locale;

/**
 * Launcher screen: shows a spinner while CannonData loads every section, which then opens
 * BigCoverActivity or the not-connected dialog. The static fields are read by the loaders and the
 * later screens.
 */
public class StartupActivity extends ActionBarActivity {

	public static Context c;
	public static boolean started = false;
	// Device language, sent with Poi_getDetail.
	public static String lang = "";
	// No stored location is 0,0, and the map then shows the whole world.
	public static double lat = 0, lng = 0;
	// Device token sent with ServicesForm; empty when there is none.
	public static String regid = "";

	private ProgressBar spinner;
	private Button reconnectBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startup);

		c = this;
		lang = Locale.getDefault().getLanguage();

		spinner = (ProgressBar) findViewById(R.id.startup_spinner);
		reconnectBtn = (Button) findViewById(R.id.reconnect_btn);

		// The reconnect button only shows after ClientData failed, so it loads through ClientData
		// again. Its LoginService shows the spinner through getSpinner.
		reconnectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ClientData().LoginService("", "", c);
			}
		});

		getSpinner();
		new CannonData().LoginService("", "", this);
	}

	public void getSpinner() {
		reconnectBtn.setVisibility(View.GONE);
		spinner.setVisibility(View.VISIBLE);
	}

	/**
	 * Opens NativeActivity and takes this screen off the back stack.
	 */
	public void startNative() {
		startActivity(new Intent(this, NativeActivity.class));
		finish();
	}

	public void getReconnect() {
		spinner.setVisibility(View.GONE);
		reconnectBtn.setVisibility(View.VISIBLE);
	}
}
