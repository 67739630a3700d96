/*
 * Lists services in a grid. Its four static lists are pointed at the ServicesData lists, so both
 * names share the same list objects. On the first load onCreate shows the spinner and starts
 * ServicesData.LoginService with this activity as context instead of filling the grid; otherwise
 * populateView binds the adapter at once. startDetails opens ServiceDetailActivity for a chosen
 * grid position.
 */
package com.dalrotor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.dalrotor.adapter.ServicesAdapter;
import com.dalrotor.aicep.R;
import com.dalrotor.asyncs.ServicesData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ServicesActivity extends ActionBarActivity {

	private String email;
	private ServicesAdapter servicesAdapter;
	private GridView servicesGrid;
	private ProgressBar serviceSpinner;
	private static ArrayList<String> serviceIdArray = new ArrayList<String>();
	private static ArrayList<String> titleArray = new ArrayList<String>();
	private static ArrayList<String> descriptionArray = new ArrayList<String>();
	private static ArrayList<String> imageArray = new ArrayList<String>();
	/**
	 * Public and static, so it outlives this screen; this class only reads it.
	 */
	public static boolean firstLoad = true;
	private ActionBar ab;
	public static Context c;
	private String url;
	private String description;
	private String id;
	private String title;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_services);

		ab = getSupportActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle(getResources().getString(R.string.services));

		c = this;
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		overridePendingTransition(R.anim.flip_right_in, R.anim.fade_out);
		
		serviceIdArray = ServicesData.serviceId;
		titleArray = ServicesData.serviceTitle;
		descriptionArray = ServicesData.serviceDescription;
		imageArray = ServicesData.serviceImage;
		
		servicesGrid = (GridView) findViewById(R.id.servicesGridView);
		serviceSpinner = (ProgressBar) findViewById(R.id.progressBar);
		
		if (firstLoad) {
			serviceSpinner.setVisibility(View.VISIBLE);
			ServicesData sd = new ServicesData();
			// populateView is not called on this branch, so the grid stays empty and the spinner
			// keeps showing until something else calls it.
			sd.LoginService("", "", c);
		} else {
			populateView();
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Any menu item closes the screen with the reverse animation, not only home.
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.flip_right_out);

		return super.onOptionsItemSelected(item);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.flip_right_out);
	}

	/**
	 * Hides the spinner and binds a new adapter over the ServicesData title, description and image
	 * lists; ids are not passed to the adapter and are looked up by position in startDetails.
	 */
	public void populateView() {
		serviceSpinner.setVisibility(View.GONE);
		servicesAdapter = new ServicesAdapter(this,ServicesData.serviceTitle,ServicesData.serviceDescription,ServicesData.serviceImage);
		servicesGrid.setAdapter(servicesAdapter);
	}
	
	/**
	 * position indexes four parallel lists, so they must hold the same services in the same order
	 * and position must be below each list's size, else get throws IndexOutOfBoundsException. The
	 * extra keys match what ServiceDetailActivity reads, with service_id sent as a String.
	 */
	public void startDetails(int position){

		Intent intent = new Intent(ServicesActivity.this,ServiceDetailActivity.class);
		intent.putExtra("service_id", serviceIdArray.get(position));
		intent.putExtra("title", titleArray.get(position));
		intent.putExtra("description", descriptionArray.get(position));
		intent.putExtra("image", imageArray.get(position));
		startActivity(intent);
	}
	
	
}
