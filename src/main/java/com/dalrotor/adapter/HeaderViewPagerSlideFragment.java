/*
 * Displays one header image as a pager slide and opens its link when tapped. newInstance stores
 * the URL, and onCreateView loads it into a centred, cropped ImageView inside a transparent layout
 * that fills its parent. A tap finds the slide's index in CannonData.headerPhoneImg and stores it
 * in the static position. If the parallel CannonData.headerLink entry is non-empty, it sends an
 * analytics event and starts WebViewActivity, using the tracker and context that
 * NauRecyclerActivity holds statically.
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

import com.google.android.gms.analytics.HitBuilders;
import com.dalrotor.activity.NauRecyclerActivity;
import com.dalrotor.activity.WebViewActivity;
import com.dalrotor.asyncs.CannonData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class HeaderViewPagerSlideFragment extends Fragment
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
	public static HeaderViewPagerSlideFragment newInstance(String url)
	{
		HeaderViewPagerSlideFragment fragment = new HeaderViewPagerSlideFragment();
		fragment.url = url;
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		//-------------------------------------------
		options= new DisplayImageOptions.Builder()
		.cacheInMemory(true)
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
		ImageLoader.getInstance().displayImage(url, image, options, new SimpleImageLoadingListener(){
		});
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setAdjustViewBounds(true); 

		RelativeLayout.LayoutParams params 
		= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		image.setLayoutParams(params);
		//-------------------------------------------
		RelativeLayout layout = new RelativeLayout(getActivity());
		// The root fills its parent in both directions so the centring rule on the image applies
		// across the whole slide.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams
		(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		layout.setLayoutParams(params1);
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
				// An empty link makes the tap do nothing: no event is sent and no page opens.
				if(CannonData.headerLink.get(position).length()>0)
				{
					// The event is labelled with the link itself under category "Header", so taps
					// are counted per destination.
					NauRecyclerActivity.t.send(new HitBuilders.EventBuilder()
					.setCategory("Header")
					.setAction("Header tapped")
					.setLabel(CannonData.headerLink.get(position))
					.build());
					// Opens the link with NauRecyclerActivity's static context rather than this
					// fragment's activity.
					WebViewActivity.startWithUrl(NauRecyclerActivity.c, CannonData.headerLink.get(position));
					
				}
			}
		});
		//-------------------------------------------
		return layout; 
	}

}
