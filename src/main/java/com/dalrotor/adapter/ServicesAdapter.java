/*
 * Shows service rows with a title, a description rendered from HTML, and an image loaded from a
 * URL, reading entry position from each of the three lists. The row's image stores its position as
 * a tag, and tapping the image hands that position to ServicesActivity.startDetails.
 */
package com.dalrotor.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotor.activity.NativeActivity;
import com.dalrotor.activity.ServicesActivity;
import com.dalrotor.aicep.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * Row adapter over three parallel lists. Entry i of title, description and imageUrl all describe
 * the same row.
 */
public class ServicesAdapter extends ArrayAdapter<String> {
	private final Activity context;
	private ArrayList<String> title = new ArrayList<String>();
	private ArrayList<String> description = new ArrayList<String>();
	private ArrayList<String> imageUrl = new ArrayList<String>();
	private DisplayImageOptions options;

	public ServicesAdapter(Activity context, ArrayList<String> title,
			ArrayList<String> description, ArrayList<String> imageUrl) {

		// Only `title` backs the adapter, so the count follows it. description and imageUrl need
		// at least as many entries, or getView throws.
		super(context, R.layout.service_model, title);
		this.context = context;
		this.title = title;
		this.description = description;
		this.imageUrl = imageUrl;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Each call inflates a fresh row and ignores the recycled view.
		View rowView = context.getLayoutInflater().inflate(
				R.layout.service_model, null, true);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.service_title);
		txtTitle.setText(title.get(position));
		txtTitle.setTypeface(NativeActivity.fontProxima);
		TextView txtDescription = (TextView) rowView
				.findViewById(R.id.news_description);
		txtDescription.setText(Html.fromHtml(description.get(position)));
		txtDescription.setTypeface(NativeActivity.fontProxima);
		// With both caches off, the image is downloaded again every time a row is drawn.
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(false).build();
		ImageView image = (ImageView) rowView.findViewById(R.id.service_image);
		
		ImageLoader.getInstance().displayImage(imageUrl.get(position),
				image, options, new SimpleImageLoadingListener() {

				});
		// The tag carries the row index, which the click listener reads back.
		image.setTag(position);
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ServicesActivity.c must hold a ServicesActivity, or the cast throws
				// ClassCastException.
				int position = (Integer) v.getTag();
				((ServicesActivity) ServicesActivity.c).startDetails(position);
			}
		});

		return rowView;
	}
}
