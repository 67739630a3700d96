/*
 * Shows a grid of nearby images for the product selected in NauActivity. When that product's type
 * is the places string, it takes the selected place's image URLs, titles and owners from
 * CannonData.placeArray and hands titles and URLs to TestMenuListViewAdapter. For other types the
 * static lists keep whatever they last held, starting empty.
 */
package com.dalrotor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dalrotor.adapter.TestMenuListViewAdapter;
import com.dalrotor.aicep.R;
import com.dalrotor.asyncs.CannonData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class SampleTwoFragment extends Fragment implements View.OnClickListener {
	
	public static ImageLoaderConfiguration config;
	public static int height = 0;

	private static Context c;
	private static Activity activity;
	private TextView sampleText;
	private GridView grid;
	/**
	 * Static and replaced by reference with the place's own lists, so after a places visit they
	 * are the lists held in CannonData.
	 */
	public static ArrayList<String> arrayTitle = new ArrayList<String>();
	public static ArrayList<String> arrayAuthor = new ArrayList<String>();
	public static ArrayList<String> arrayUrl = new ArrayList<String>();
	private TestMenuListViewAdapter adapter;
	private DisplayImageOptions options;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_sample_two, container,
				false);

		c = NauRecyclerActivity.c;

		activity = getActivity();
		if (getResources().getBoolean(R.bool.portrait_only)) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		setHasOptionsMenu(true);
		
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();

		// Here productIndex indexes placeArray directly, so it must be a valid position in that
		// list.
		if(NauActivity.type.equals(c.getResources().getString(R.string.places))){
			
			// Either branch takes the same three lists, so a place without nearby images shows an
			// empty grid.
			if(CannonData.placeArray.get(NauActivity.productIndex).getNearbyImagesArray().size() > 0){
				arrayUrl = CannonData.placeArray.get(NauActivity.productIndex).getNearbyImagesArray();
				arrayTitle = CannonData.placeArray.get(NauActivity.productIndex).getNearbyImagesTitleArray();
				arrayAuthor = CannonData.placeArray.get(NauActivity.productIndex).getNearbyImagesOwnerArray();
			} else {
				arrayUrl = CannonData.placeArray.get(NauActivity.productIndex).getNearbyImagesArray();
				arrayTitle = CannonData.placeArray.get(NauActivity.productIndex).getNearbyImagesTitleArray();
				arrayAuthor = CannonData.placeArray.get(NauActivity.productIndex).getNearbyImagesOwnerArray();
			}
			
		}

		grid = (GridView) view.findViewById(R.id.img_grid);
		
		// The adapter receives titles and URLs as parallel lists indexed by grid position.
		adapter = new TestMenuListViewAdapter(getActivity(), arrayTitle, arrayUrl);
		grid.setAdapter(adapter);
		// Returning false leaves the grid's own touch handling unchanged.
		grid.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		return view;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		setHasOptionsMenu(true);
	}

	@Override
	public void onClick(View v) {

	}

}
