/*
 * Displays one header image as a pager slide. newInstance stores the URL on the fragment, and
 * onCreateView loads it with the shared image loader into a centred, full-width, cropped ImageView
 * inside a transparent layout. A tap looks up the slide's index in CannonData.headerPhoneImg and
 * stores it in the static position, which all slides share, then checks the link at that index in
 * CannonData.headerLink.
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

public class HeaderSlideFragment extends Fragment
{
	Bitmap imageResourceId;
	String mTime; 
	DisplayImageOptions options;
	String url;
	/**
	 * Static, so it holds the index from the last tap on any slide; newly created slides tag their
	 * image with that value.
	 */
	public static int position;
	/**
	 * Returns a slide with url set. The header pager passes the String held in headerPhoneImg
	 * itself, so the == match on tap finds it.
	 */
	public static HeaderSlideFragment newInstance(String url)
	{
		HeaderSlideFragment fragment = new HeaderSlideFragment();
		fragment.url = url;
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		//-------------------------------------------
		options= new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.build(); 
		//-------------------------------------------
		if (savedInstanceState == null) 
		{
            // url lives in a plain field rather than the arguments bundle; retaining the instance
            // keeps that field across activity recreation.
            setRetainInstance(true);
        }
		//-------------------------------------------
		final ImageView image= new ImageView(getActivity());
		ImageLoader.getInstance().displayImage(url, image, options, new SimpleImageLoadingListener() {
		});
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setAdjustViewBounds(true); 

		RelativeLayout.LayoutParams params 
		= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		image.setLayoutParams(params);
		//-------------------------------------------
		RelativeLayout layout = new RelativeLayout(getActivity());
		layout.setBackgroundColor(Color.parseColor("#00000000"));
		layout.addView(image);
		image.setTag(position);
		//-------------------------------------------
		image.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Loops over headerLink's length while indexing headerPhoneImg, so the two lists
				// are parallel. With no match, position keeps its old value; with several matches,
				// the last one wins.
				for (int i = 0; i < CannonData.headerLink.size(); i++) 
				{
					if(CannonData.headerPhoneImg.get(i)==url)
					{
						position=i;
					}
				}
				if(CannonData.headerLink.get(position).length()>0)
				{
				}
			}
		});
		//-------------------------------------------
		return layout; 
	}

}
