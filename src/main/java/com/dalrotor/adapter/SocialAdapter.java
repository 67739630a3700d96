/*
 * Shows social link tiles, with the color list backing the adapter and setting the row count.
 * Entry position of the color, logo, height and url lists describes the same tile. Each tile gets
 * its background color, a pixel height and an icon glyph drawn with the fontAwesome typeface. A
 * tap flashes an overlay and opens the tile's URL in WebViewActivity, while a long press only
 * flashes the overlay.
 */
package com.dalrotor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrotor.activity.NauRecyclerActivity;
import com.dalrotor.activity.WebViewActivity;
import com.dalrotor.aicep.R;

import java.util.ArrayList;

public class SocialAdapter extends ArrayAdapter<Integer> {
	private final Activity context;
	private ArrayList<Integer> color = new ArrayList<Integer>();
	private ArrayList<Float> height = new ArrayList<Float>();
	private ArrayList<String> url = new ArrayList<String>();
	private ArrayList<String> logo= new ArrayList<String>();

	public SocialAdapter(Activity context, ArrayList<Integer> color,
			ArrayList<String> logo, ArrayList<Float> height, ArrayList<String> url) {
		// logo, height and url need at least as many entries as color, or getView throws.
		super(context, R.layout.social_model, color);
		this.context = context;
		this.color = color;
		this.logo = logo;
		this.height = height;
		this.url = url;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		View rowView = context.getLayoutInflater().inflate(
				R.layout.social_model, null, true);
		
		final RelativeLayout background = (RelativeLayout) rowView.findViewById(R.id.background);
		final RelativeLayout animation = (RelativeLayout) rowView.findViewById(R.id.animation);

		// The color is a packed ARGB int used as is.
		background.setBackgroundColor(color.get(position));
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		// Heights are rounded to whole pixels, so 120.6 becomes 121.
		lp.height = Math.round(height.get(position));
		background.setLayoutParams(lp);
		
		TextView logoText = (TextView) rowView.findViewById(R.id.logo);
		logoText.setTypeface(NauRecyclerActivity.fontAwesome);
		logoText.setText(logo.get(position));

		background.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	
		    	animation.setVisibility(View.VISIBLE);
		    	Handler handler = new Handler(); 
		        // The delay of 00 is zero, so the overlay stays visible only until the queued
		        // runnable runs on the next pass of the main loop.
		        handler.postDelayed(new Runnable() { 
		             public void run() { 
		            	 animation.setVisibility(View.GONE);
		             } 
		        }, 00);
		    	
		    	// Opens the URL stored for this tile's position.
		    	WebViewActivity.startWithUrl(context, url.get(position));
		    }
		});
		
		background.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				
				animation.setVisibility(View.VISIBLE);
				Handler handler = new Handler(); 
				handler.postDelayed(new Runnable() {
				public void run() { 
					animation.setVisibility(View.GONE);
				}
				}, 00);
				
				// Returning false leaves the long press unconsumed, so the click listener can
				// still run when the finger lifts.
				return false;
			}
		});
		
		return rowView;

	}
	
	/**
	 * Converts pixels to dp by dividing by densityDpi / 160. For example, 300 px at 480 dpi gives
	 * 300 / 3 = 100 dp.
	 */
	public static float pxToDp(float px, Context context) {
		 Resources r = context.getResources();
		 DisplayMetrics metrics = r.getDisplayMetrics();
		 float dp = px / (metrics.densityDpi / 160f);
		 return dp;
	}
}
