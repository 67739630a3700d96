package com.dalrotor.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotor.activity.NativeActivity;
import com.dalrotor.aicep.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * NativeActivity's news grid over three parallel lists. Entry i of title, description and
 * newsImgUrl all describe the same cell, and a tap on the cell opens news item i. The cell is
 * service_model, the same image, title and description cell as ServicesAdapter's.
 */
public class NewsAdapter extends ArrayAdapter<String> {
	private final Activity context;
	private ArrayList<String> title = new ArrayList<String>();
	private ArrayList<String> description = new ArrayList<String>();
	private ArrayList<String> newsImgUrl = new ArrayList<String>();
	private DisplayImageOptions options;

	public NewsAdapter(Activity context, ArrayList<String> title,
			ArrayList<String> description, ArrayList<String> newsImgUrl) {

		// Only `title` backs the adapter, so the count follows it. description and newsImgUrl need
		// at least as many entries.
		super(context, R.layout.service_model, title);
		this.context = context;
		this.title = title;
		this.description = description;
		this.newsImgUrl = newsImgUrl;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		View rowView = context.getLayoutInflater().inflate(
				R.layout.service_model, parent, false);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.service_title);
		txtTitle.setText(title.get(position));
		txtTitle.setTypeface(NativeActivity.fontProxima);
		// The description is HTML, as NewsDetail shows it; the cell shows its text only.
		TextView txtDescription = (TextView) rowView
				.findViewById(R.id.news_description);
		txtDescription.setText(Html.fromHtml(description.get(position)));
		txtDescription.setTypeface(NativeActivity.fontProxima);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
		ImageView image = (ImageView) rowView.findViewById(R.id.service_image);

		ImageLoader.getInstance().displayImage(newsImgUrl.get(position),
				image, options, new SimpleImageLoadingListener() {

				});
		// The whole cell takes the tap. context is the NativeActivity that built the grid.
		rowView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((NativeActivity) context).callNewsDetail(position);
			}
		});

		return rowView;
	}
}
