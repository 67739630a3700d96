/*
 * Binds CoursesModel items into cards_model cards, showing no more than
 * NauRecyclerActivity.MAX_CARDS of them. Event items show a day and month box where other items
 * show an image and a date line. Tapping a card reports a screen view named by item type and
 * title, then opens a screen chosen by type: NewsDetail for news and events, YoutubeActivity for
 * the YouTube tag, and NauActivity for anything else. The context is a static field that each new
 * adapter overwrites, and the static updateProgress and setReadBtn helpers work on a holder's
 * download views.
 */
package com.dalrotor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dalrotor.DalroTorApplication;
import com.dalrotor.activity.NauActivity;
import com.dalrotor.activity.NauRecyclerActivity;
import com.dalrotor.activity.NewsDetail;
import com.dalrotor.activity.YoutubeActivity;
import com.dalrotor.aicep.R;
import com.dalrotor.model.CoursesModel;
import com.dalrotor.model.Magazine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ListAdapterHolder> {
	private ProgressBar pb;
	private String date;
	/**
	 * Static, so every instance uses whichever context the most recent constructor stored.
	 */
	private static Context context;
	private static boolean isDownloading = false;
	private List<CoursesModel> items;
	private static Magazine magazine;
	private DisplayImageOptions options;
	private static String magazineTitle;
	/**
	 * Indexed by month number minus one, so month 01 maps to index 0.
	 */
	private String[] months = {"JAN", "FEV", "MAR", "ABR", "MAI", "JUN", "JUL", "AGO", "SET", "OUT", "NOV", "DEZ"};

	public RecyclerAdapter(Context c, List<CoursesModel> resources) {
		this.items = resources;
		context = c;
	}

	@Override
	public int getItemCount() {
		// Returns the smaller of the list size and MAX_CARDS. For example, 12 items with MAX_CARDS
		// at 5 gives 5, and only the first five items are bound.
		return items.size() <= NauRecyclerActivity.MAX_CARDS ? items.size() : NauRecyclerActivity.MAX_CARDS;
	}

	@Override
	public void onBindViewHolder(ListAdapterHolder listViewHolder, int i) {
		
		options = new DisplayImageOptions.Builder()
		.delayBeforeLoading(100)
		.showImageOnLoading(android.R.color.white)
		.displayer(new FadeInBitmapDisplayer(500)).resetViewBeforeLoading(false)
		.cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// Final, so the click listener below captures the item bound on this call.
		final CoursesModel cm = items.get(i);

		listViewHolder.courseTitleTv.setText(cm.getTitle());
		
		// getSmallDescription must not be null. Holders are reused, so each branch sets both the
		// title line count and the description visibility to clear what an earlier bind left.
		if (cm.getSmallDescription().length() > 0) {
			listViewHolder.courseTitleTv.setLines(1);
			listViewHolder.courseDescriptionTv.setVisibility(View.VISIBLE);
			listViewHolder.courseDescriptionTv.setText(Html.fromHtml(cm.getSmallDescription()));
		} else {
			listViewHolder.courseTitleTv.setLines(2);
			listViewHolder.courseDescriptionTv.setVisibility(View.GONE);
		}

		// The type text also shows the small description.
		listViewHolder.courseTypeTv.setText(Html.fromHtml(cm.getSmallDescription()));
		// date is a field shared by all binds. Resetting it stops an earlier item's date from
		// reaching this item's day and month split.
		date = "";
		try {
			// Keeps the first 10 characters, yyyy-MM-dd. A null or shorter date leaves the date
			// text unchanged and `date` empty.
			date = cm.getPublishDate().substring(0, 10);
			listViewHolder.courseDateTv.setText(date);
		} catch (IndexOutOfBoundsException | NullPointerException e) {

		}

		// getType must not be null. Items that are not events show the loaded image and the date
		// line and hide the day and month box.
		if (!cm.getType().equals(context.getResources().getString(R.string.events))) {
			listViewHolder.courseImage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(cm.getCourseImgUrl(),
					listViewHolder.courseImage, NauRecyclerActivity.options,
					new SimpleImageLoadingListener() {
					});
			listViewHolder.courseDateTv.setVisibility(View.VISIBLE);
			listViewHolder.dateContainer.setVisibility(View.GONE);
		}else{
			listViewHolder.courseTitleTv.setMaxLines(2);
			listViewHolder.courseDescriptionTv.setMaxLines(1);
			listViewHolder.courseImage.setBackgroundResource(R.drawable.screen_land);
			listViewHolder.courseDateTv.setVisibility(View.GONE);
			listViewHolder.dateContainer.setVisibility(View.VISIBLE);
			// date is expected as yyyy-MM-dd; an empty one leaves day and month blank
			String[] dateParts = date.split("-");
			// A date ending in -03-09 gives the parts yyyy, "03" and "09": the day text becomes
			// "09" and the month index 3 - 1 = 2 gives "MAR". A month part outside 01 to 12, or
			// one that is not a number, throws.
			if (dateParts.length > 2) {
				listViewHolder.courseDayTv.setText(dateParts[2]);
				listViewHolder.courseMonthTv.setText(months[Integer.valueOf(dateParts[1])-1]);
			} else {
				listViewHolder.courseDayTv.setText("");
				listViewHolder.courseMonthTv.setText("");
			}
			// Event cards hide the hour text, and nothing in this adapter shows it again.
			listViewHolder.courseHourTv.setVisibility(View.GONE);
		}
		
		// The listener is replaced on each bind, so a reused card always opens the item bound to
		// it now.
		listViewHolder.card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				
				// The tracker is fetched on each tap, and the application context must be a
				// DalroTorApplication for the cast to work.
				Tracker t = ((DalroTorApplication) context.getApplicationContext())
						.getTracker(DalroTorApplication.TrackerName.APP_TRACKER);
				// Only a type that matches one of these strings renames the screen. Any other type
				// leaves the previous name in place when the hit is sent.
				if(context.getResources().getString(R.string.services).equals(cm.getType())) {
					t.setScreenName("Services: "+cm.getTitle());
				}
				
				if(context.getResources().getString(R.string.news).equals(cm.getType())) {
					 t.setScreenName("News: "+cm.getTitle());
				}	

				if(context.getResources().getString(R.string.places).equals(cm.getType())) {
					t.setScreenName("Places: "+cm.getTitle());
				}
				
				if(context.getResources().getString(R.string.events).equals(cm.getType())) {
					t.setScreenName("Events: "+cm.getTitle());
				}
				
				if(context.getResources().getString(R.string.issues).equals(cm.getType())) {
					t.setScreenName("Issues: "+cm.getTitle());
				}
				
				if(context.getResources().getString(R.string.youtube_tag).equals(cm.getType())) {
					t.setScreenName("TV: "+cm.getTitle());
				}
				
				t.send(new HitBuilders.ScreenViewBuilder().build());
							
				// News and events open the detail screen with the full description and the image
				// URL. YouTube items go to the player, and every other type goes to NauActivity
				// with the id and the type.
				if (context.getResources().getString(R.string.news).equals(cm.getType()) || context.getResources().getString(R.string.events).equals(cm.getType())) {
					Intent intent = new Intent(context, NewsDetail.class);
					intent.putExtra("productId",
							cm.getCourseId());
					intent.putExtra("title",
							cm.getTitle());
					intent.putExtra("type",
							cm.getType());
					intent.putExtra("description",
							cm.getDescription());
					intent.putExtra("newsImgUrl",
							cm.getCourseImgUrl());
					context.startActivity(intent);
				} else if (context.getResources().getString(R.string.youtube_tag).equals(cm.getType())) {
					// The intent is built with the static NauRecyclerActivity.c but started from
					// this adapter's context.
					Intent intent = new Intent(NauRecyclerActivity.c, YoutubeActivity.class);
					intent.putExtra("url", cm.getUrl());
					intent.putExtra("title", cm.getTitle());
					intent.putExtra("description", cm.getDescription());
					context.startActivity(intent);
				} else{
					Intent intent = new Intent(context, NauActivity.class);
					intent.putExtra("productId",
							cm.getCourseId());
					intent.putExtra("type",
							cm.getType());
					context.startActivity(intent);
				}
			}
		});
	}

	@Override
	public ListAdapterHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// Inflating with the parent but attachToRoot false applies the parent's layout params, and
		// RecyclerView attaches the view itself.
		View itemView = LayoutInflater.
				from(viewGroup.getContext()).
				inflate(R.layout.cards_model, viewGroup, false);

		return new ListAdapterHolder(itemView);
	}

	/**
	 * Sets the bar and its label together, so 42 shows the bar at 42 and the text "42%". It
	 * touches views, so it must be called on the UI thread.
	 */
	public static void updateProgress(ListAdapterHolder view,
			int downloadProgress) {
		view.progressBar.setProgress(downloadProgress);
		view.progressText.setText(downloadProgress + "%");
	}
	
	/**
	 * Looks up the card's child views once per inflated card, and onBindViewHolder reuses them on
	 * every bind.
	 */
	public static class ListAdapterHolder extends RecyclerView.ViewHolder {
		protected CardView card;
		protected TextView courseTitleTv;
		protected TextView courseDescriptionTv;
		protected TextView courseTypeTv;
		protected TextView courseDateTv;
		protected TextView courseDayTv;
		protected TextView courseMonthTv;
		protected TextView courseHourTv;
		protected ImageView courseImage;
		protected ProgressBar progressBar;
		protected TextView progressText;
		protected ImageView operationImg;
		protected RelativeLayout courseInfo, downloadInfo;
		protected RelativeLayout dateContainer;
		protected TextView date;

		public ListAdapterHolder(View v) {
			super(v);
			card = (CardView) v.findViewById(R.id.card_view);
			courseTitleTv = (TextView) v.findViewById(R.id.card_course_title);
			courseDescriptionTv = (TextView) v
					.findViewById(R.id.card_course_description);
			courseTypeTv = (TextView) v.findViewById(R.id.course_type);
			courseDateTv = (TextView) v.findViewById(R.id.course_date);
			courseDayTv = (TextView) v.findViewById(R.id.day_text);
			courseMonthTv = (TextView) v.findViewById(R.id.month_text);
			courseHourTv = (TextView) v.findViewById(R.id.hour_text);
			courseImage = (ImageView) v.findViewById(R.id.course_img);
			progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
			progressText = (TextView) v.findViewById(R.id.progress_text);
			courseInfo = (RelativeLayout) v.findViewById(R.id.course_info);
			downloadInfo = (RelativeLayout) v.findViewById(R.id.download_info);
			dateContainer = (RelativeLayout) v.findViewById(R.id.date_container);
		}

	}
	
	/**
	 * Clears the shared isDownloading flag and hides this holder's download panel.
	 */
	public static void setReadBtn(ListAdapterHolder view){
		isDownloading = false;
		view.downloadInfo.setVisibility(View.GONE);
	}

}
