package com.dalrotor.adapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalrotor.activity.NativeActivity;
import com.dalrotor.activity.WebViewActivity;
import com.dalrotor.asyncs.ClientData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * A single header slide. It loads the image at `url` and, when tapped, opens the link at the same
 * index in ClientData.headerLink.
 */
public class ScreenSlideFragment extends Fragment {
	String url;
	DisplayImageOptions options;
	public static int position; 
	// The pager sets position just before it makes each slide, so the slide keeps it here.
	private int index = position;

	Bitmap imageResourceId;

	public ScreenSlideFragment() {
	}

	/**
	 * Returns a slide that will show the image at url. The tag index is the static position at
	 * the time the slide is made.
	 */
	public static ScreenSlideFragment newInstance(String url) {
		ScreenSlideFragment fragment = new ScreenSlideFragment();
		fragment.url = url;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Keeps this fragment instance, and so its `url` field, across activity recreation.
		this.setRetainInstance(true);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();

		ImageView image = new ImageView(getActivity());

		ImageLoader.getInstance().displayImage(url, image, options, new SimpleImageLoadingListener() {

		});

		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		image.setLayoutParams(params);
		
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		layout.addView(image);

		// The slide's own index is stored in the tag, so the click uses the index of this page.
		image.setTag(index);

		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				// An empty link opens nothing.
				if (ClientData.headerLink.get(position).length() > 0) {
					WebViewActivity.startWithUrl(
							NativeActivity.c, ClientData.headerLink
									.get(position));
				}
			}
		});

		return layout;
	}
}
