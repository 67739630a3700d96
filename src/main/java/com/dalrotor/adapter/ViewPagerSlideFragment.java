/*
 * Builds one pager page: a full-size, center-cropped image loaded from the url given to
 * newInstance, inside a plain RelativeLayout. Tapping the image searches CannonData's header data
 * for the entry whose phone image url equals this page's url. It stores that index in the static
 * position field, which every page shares.
 */
package com.dalrotor.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalrotor.asyncs.CannonData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ViewPagerSlideFragment extends Fragment {

	/**
	 * Static, so all pages read and write this one value.
	 */
	public static int position;

	String mTime;

	DisplayImageOptions options;
	Bitmap imageResourceId;
	String url;

	/**
	 * Returns a page that will show the image at url.
	 */
	public static ViewPagerSlideFragment newInstance(String url) {
		ViewPagerSlideFragment fragment = new ViewPagerSlideFragment();
		fragment.url = url;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Caches on disk only, so the page bitmap is not kept in the memory cache.
		options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).build();

		// Retain is requested only on first creation, not when the fragment is restored from saved
		// state.
		if (savedInstanceState == null)
			setRetainInstance(true);

		ImageView image = new ImageView(getActivity());
		
		ImageLoader.getInstance().displayImage(url, image, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		
			}

		});

		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setAdjustViewBounds(false);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		image.setLayoutParams(imageParams);

		RelativeLayout layout = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(layoutParams);
		layout.setBackgroundColor(Color.parseColor("#00000000"));
		layout.addView(image);
		image.setTag(position);
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// find the header entry showing this image
				for (int i = 0; i < CannonData.headerLink.size(); i++) {
					if (CannonData.headerPhoneImg.get(i).equals(url)) {
						position = i;
					}
				}
				if (CannonData.headerLink.get(position).length() > 0) {
				}

			}
		});

		return layout;
	}

}
