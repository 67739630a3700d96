/*
 * Shows a menu list where each row has a title and a logo image, reading the title and url lists
 * in parallel by row index. Tapping a logo opens the pager screen with that row's index as the
 * "position" extra.
 */
package com.dalrotor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotor.activity.ViewPagerActivty;
import com.dalrotor.aicep.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class TestMenuListViewAdapter extends ArrayAdapter<String> {

	private final Activity context;
	private DisplayImageOptions options;
	/**
	 * The row count comes from the title list passed to super, so url needs at least as many
	 * entries as title.
	 */
	private ArrayList<String> title = new ArrayList<String>();
	private ArrayList<String> url = new ArrayList<String>();

	private int lastPosition = -1;

	public TestMenuListViewAdapter(Activity context, ArrayList<String> title, ArrayList<String> url) {
		super(context, R.layout.menu_list_model, title);
		this.context = context;
		this.title = title;
		this.url = url;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		LayoutInflater inflater = context.getLayoutInflater();
		// Inflates a new row on every call and ignores the recycled view.
		View rowView = inflater.inflate(R.layout.test_menu_list_model, null, true);

		final TextView txtTitle = (TextView) rowView.findViewById(R.id.menuTitle);
		txtTitle.setText(title.get(position));

		final ImageView img = (ImageView) rowView.findViewById(R.id.menu_logo);
		// The options are rebuilt on each bind: a 100 ms delay before loading, the current image
		// kept while loading, and caching in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.delayBeforeLoading(100).resetViewBeforeLoading(false)
		.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(this.url.get(position), img, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			}

		});
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, ViewPagerActivty.class);
				i.putExtra("position", position);
				context.startActivity(i);
			}
		});

		return rowView;

	}

}
