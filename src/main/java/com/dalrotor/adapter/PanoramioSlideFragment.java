/*
 * Shows one image page: newInstance stores a URL, and onCreateView loads it with disk caching into
 * a centred, cropped ImageView inside a LinearLayout. The fragment is kept across configuration
 * changes, so the URL held in a plain field stays set. Its position is a static field shared by
 * every page.
 */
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class PanoramioSlideFragment extends Fragment {
	/**
	 * Static, so every page shares one value; the tag set below records whatever it holds when the
	 * view is built.
	 */
	public static int position;
	DisplayImageOptions options;
	Bitmap imageResourceId;
	String url;

	/**
	 * Returns a page with url already set, so onCreateView finds it.
	 */
	public static PanoramioSlideFragment newInstance(String url) {
		PanoramioSlideFragment fragment = new PanoramioSlideFragment();
		// The URL lives in a field, not in fragment arguments, so only the retained instance keeps
		// it.
		fragment.url = url;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Retaining the instance keeps url and options when the activity is recreated.
		setRetainInstance(true);
		// Memory caching is off and disk caching on; IN_SAMPLE_INT decodes at a whole-number
		// subsample factor to fit the view.
		options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

		ImageView image = new ImageView(getActivity());

		ImageLoader.getInstance().displayImage(url, image, options, new SimpleImageLoadingListener() {
		});

		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// These params replace the ones set just above.
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		image.setLayoutParams(params);

		LinearLayout layout = new LinearLayout(getActivity());
		layout.setGravity(Gravity.CENTER);
		layout.addView(image);

		// Tags the image with the static position as it stands now; later changes to position do
		// not update it.
		image.setTag(position);

		// Setting a listener, even an empty one, makes the image clickable.
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		return layout;
	}
}
