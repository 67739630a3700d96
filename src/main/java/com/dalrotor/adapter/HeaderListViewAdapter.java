/*
 * Shows one image per row. Each URL from the adapter's list is loaded into a freshly inflated
 * row's ImageView through the shared Universal Image Loader singleton, and the row count comes
 * from that same list, passed to the superclass.
 */
package com.dalrotor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.dalrotor.aicep.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class HeaderListViewAdapter extends ArrayAdapter<String> 
{
	private DisplayImageOptions options;
	/**
	 * Same list given to the superclass, so getView's position indexes exactly the entries the
	 * adapter counts.
	 */
	private ArrayList<String> url = new ArrayList<String>();
	private int lastPosition = -1;
	private final Activity context;

	public HeaderListViewAdapter(Activity context,ArrayList<String> urls) 
	{
		super(context, R.layout.header_list_model,urls);
		this.context=context;
		this.url=urls;
	}
	 
	@Override
	public View getView(final int position, View view, ViewGroup parent) 
	{
		LayoutInflater inflater=context.getLayoutInflater();
		View rowView=inflater.inflate(R.layout.header_list_model, null,true);
		//-------------------------------------------
		ImageView img=(ImageView) rowView.findViewById(R.id.imageView1);
		//-------------------------------------------
		// displaying the images
		options = new DisplayImageOptions.Builder()		
		.delayBeforeLoading(100)     				            
		.resetViewBeforeLoading(false)				            
		.cacheInMemory(true)					            
		.cacheOnDisk(true)					            
		.build();
       // -------------------------------------------
       ImageLoader.getInstance().displayImage(url.get(position), img, options, new SimpleImageLoadingListener());
       //-------------------------------------------
		return rowView;
	}
}
