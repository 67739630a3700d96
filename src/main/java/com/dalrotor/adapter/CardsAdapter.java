/*
 * Binds course entries into card rows and filters them by product type. The list it reads lives in
 * the static items field: the constructor sets it, getCount and getView read it, and the filter's
 * publishResults replaces it, so every path sees whatever the last filter published. getView
 * builds each row from scratch. It then picks the layout: an image card, or a day/month date badge
 * when the course type equals the events string resource. Images come from the shared Universal
 * Image Loader singleton, which is initialised with a two-thread pool before each display.
 */
package com.dalrotor.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrotor.aicep.R;
import com.dalrotor.model.CoursesModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class CardsAdapter extends ArrayAdapter<CoursesModel> implements Filterable
{
	private final Activity context;
	public static ImageLoader imageLoader;
	public static ImageLoaderConfiguration config;
	private DisplayImageOptions options;
	/**
	 * Static, so constructing another CardsAdapter replaces the list every instance reads; after
	 * filtering it holds the filtered list rather than the one passed in.
	 */
	public static List<CoursesModel> items = new ArrayList<CoursesModel>();
	private ImageView courseImage;
	private TextView courseTitleTv, courseDescriptionTv,courseDateTv,courseDayTv,courseMonthTv,courseHourTv;
	/**
	 * Three-letter month labels indexed 0 to 11; event rows read them by month number minus one.
	 */
	private String[] months={"JAN","FEV","MAR","ABR","MAI","JUN","JUL","AGO","SET","OUT","NOV","DEZ"};
	private RelativeLayout dateContainer;
	List<CoursesModel> myData;


	public CardsAdapter(Activity context,ArrayList<CoursesModel> courses)
	{
		super(context, R.layout.cards_model_two,courses);
		this.context = context;
		items = courses;
	}
	
	/**
	 * Indexes the current items, so after filtering a position refers to the filtered list, not
	 * the original courses.
	 */
	public CoursesModel getByPosition(int position) 
	{
		return items.get(position);
	}
	
	@Override
	public int getCount() 
	{
		// Overridden so the row count follows items, which the filter swaps, instead of the list
		// handed to the superclass.
		return items.size();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) 
	{
		LayoutInflater inflater = context.getLayoutInflater();
		// Each call inflates a new row and ignores the recycled view, so the view fields assigned
		// below always point at the row being built.
		View rowView = inflater.inflate(R.layout.cards_model_two, null, true);

		//-------------------------------------------
		courseTitleTv=(TextView) rowView.findViewById(R.id.card_course_title);
		courseDescriptionTv=(TextView) rowView.findViewById(R.id.card_course_description);
		courseDateTv=(TextView) rowView.findViewById(R.id.course_date);
		courseDayTv=(TextView) rowView.findViewById(R.id.day_text);
		courseMonthTv=(TextView) rowView.findViewById(R.id.month_text);
		courseHourTv=(TextView) rowView.findViewById(R.id.hour_text);
		courseImage=(ImageView) rowView.findViewById(R.id.course_img);
		dateContainer=(RelativeLayout) rowView.findViewById(R.id.date_container);
		//-------------------------------------------

		//-------------------------------------------
		courseTitleTv.setText(items.get(position).getTitle());
		courseDescriptionTv.setText(Html.fromHtml(items.get(position).getSmallDescription()));
		// Both branches keep the title at two lines and the description at four at most; only the
		// visibility differs, so an empty description gives up its space.
		if(items.get(position).getSmallDescription().length()>0)
		{
			courseTitleTv.setLines(2);
			courseDescriptionTv.setVisibility(View.VISIBLE);
			courseDescriptionTv.setMaxLines(4);
		}
		else
		{
			courseTitleTv.setLines(2);
			courseDescriptionTv.setVisibility(View.GONE);
			courseDescriptionTv.setMaxLines(4);
		}
		String date="";
		// Keeps the first ten characters, the date part: "2015-03-07T10:00" gives "2015-03-07". A
		// date shorter than ten characters, or a null one, throws and is caught, which leaves date
		// empty and the date text unset.
		try {
		date=items.get(position).getPublishDate().substring(0,10);
		courseDateTv.setText(date);
		} catch (IndexOutOfBoundsException e) {
			
		}
		catch (NullPointerException e) {}
		// setup image loader engine            	
		config = new ImageLoaderConfiguration.Builder(context).denyCacheImageMultipleSizesInMemory().threadPoolSize(2).build();
		// The loader singleton gets a config with two loader threads and no caching of one image
		// at several sizes; displayImage below goes through that same singleton.
		ImageLoader.getInstance().init(config);
		imageLoader=ImageLoader.getInstance();
		BitmapFactory.Options resizeOptions = new BitmapFactory.Options();
		resizeOptions.inSampleSize=10;
		resizeOptions.inScaled=true;
		// These are the options passed to displayImage: 150 ms delay, white placeholder, 250 ms
		// fade-in, RGB_565 bitmaps scaled exactly to the view, cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.delayBeforeLoading(150)	        
		.showImageOnLoading(android.R.color.white)     
		.displayer(new FadeInBitmapDisplayer(250))    			
		.resetViewBeforeLoading(true)				            
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.EXACTLY)
		.cacheInMemory(true)					            
		.cacheOnDisk(true)					            
		.build();	
		//-------------------------------------------
		//-------------------------------------------
		courseImage=(ImageView) rowView.findViewById(R.id.course_img);
		// Non-event rows load the course image and show the plain date; event rows use a fixed
		// drawable as background and show the day/month badge instead.
		if(!items.get(position).getType().equals(context.getResources().getString(R.string.events)))
		{
			courseImage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(items.get(position).getCourseImgUrl(), courseImage, options, new SimpleImageLoadingListener()
			{	    
			});

			courseDateTv.setVisibility(View.VISIBLE);
			dateContainer.setVisibility(View.GONE);
		}
		else
		{
			courseTitleTv.setMaxLines(2);
			courseDescriptionTv.setMaxLines(1);
			courseImage.setBackgroundResource(R.drawable.screen_land);
			courseDateTv.setVisibility(View.GONE);
			dateContainer.setVisibility(View.VISIBLE);
			// Event rows need date in the form YYYY-MM-DD. Splitting on "-" gives year, month and
			// day, so [2] is the day and [1] is the month. An empty date leaves both blank.
			String[] dateParts=date.split("-");
			if(dateParts.length>2){
				courseDayTv.setText(dateParts[2]);
				// For "2015-03-07", Integer.valueOf("03") is 3, so months[2] gives "MAR"; the
				// month part must be 1 to 12 to index the array.
				courseMonthTv.setText(months[Integer.valueOf(dateParts[1])-1]);
			}
			courseHourTv.setVisibility(View.GONE);

		}
		
		options = new DisplayImageOptions.Builder()		        
		.delayBeforeLoading(100)     				            
		.resetViewBeforeLoading(false)				            
		.cacheInMemory(true)					            
		.cacheOnDisk(true)					            
		.build();

		//-------------------------------------------

		courseImage.setTag(position);
		return rowView;
	}
	List<CoursesModel> mOriginalValues;

	@Override
	public Filter getFilter() {
		// Filter runs performFiltering on a worker thread and publishResults on the UI thread,
		// where items is swapped and the list redrawn.
		Filter filter = new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {

				items = (List<CoursesModel>) results.values; // has the filtered values
				notifyDataSetChanged();  // notifies the data with new filtered values
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) { 

				FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
				List<CoursesModel> FilteredArrList = new ArrayList<CoursesModel>();

				// The first filtering snapshots items as the unfiltered set; later filters search
				// this snapshot, so a shorter query widens the result again.
				if (mOriginalValues == null) {
					mOriginalValues  = new ArrayList<CoursesModel>(items); // saves the original data in mOriginalValues
				}

				/********
				 * 
				 *  If constraint(CharSequence that is received) is null returns the mOriginalValues(Original) values
				 *  else does the Filtering and returns FilteredArrList(Filtered)  
				 *
				 ********/
				if (constraint == null || constraint.length() == 0) {

					// set the Original result to return  
					results.count = mOriginalValues.size();
					// An empty query hands back the snapshot itself, which then becomes items.
					results.values = mOriginalValues;
				} 
				else {
					// Matching is a case-insensitive substring test on each product type: "Web"
					// becomes "web" and matches a type "Webinar".
					constraint = constraint.toString().toLowerCase();

					for (int i = 0; i < mOriginalValues.size(); i++) {
						CoursesModel data = mOriginalValues.get(i);
						for(int j=0;j<data.getProductTypeArray().size();j++){
							if (data.getProductTypeArray().get(j).toLowerCase().contains(constraint.toString())) { 

								FilteredArrList.add(data);
								// one matching product type is enough; avoid listing the course twice
								break;
							}
						}
					}
					// set the Filtered result to return
					results.count = FilteredArrList.size();
					results.values = FilteredArrList;
				}
				return results;
			}
		};
		
		return filter;
	}
}
