/*
 * Inflates the magazine_model layout into this LinearLayout. On each construction it also builds
 * image display options and sets up the shared Universal Image Loader instance.
 */
package com.dalrotor.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dalrotor.activity.NativeActivity;
import com.dalrotor.aicep.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MagazineModel extends LinearLayout{
	
	private DisplayImageOptions options;
	
	
	private void inflateLayout(final Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.magazine_model, this);
		
		// These options cache loaded images both in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
		
		// Built from NativeActivity.c rather than the constructor's context, so that static must
		// be set before any MagazineModel is created.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(NativeActivity.c)
		.build();
		
        // Runs again for every new MagazineModel; the loader is a process-wide singleton, so all
        // views share the configuration it holds.
        ImageLoader.getInstance().init(config);
	}
	
	public MagazineModel(Context context, AttributeSet attrs){
		super(context, attrs);
		inflateLayout(context);
	}
	
	public MagazineModel(Context context) {
		super(context);
		inflateLayout(context);
	}
	
	
}
