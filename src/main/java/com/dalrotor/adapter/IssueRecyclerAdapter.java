/*
 * Binds course items into cards that show a title, an HTML subtitle and a cover, and drives a
 * detail pane whose views are static fields of BigCoverActivity. Tapping a card stores the item in
 * the static currentItem and refreshes the pane's covers, texts and action button. The static
 * methods setReadBtn, actionBtnEvent and cancelDownload then work on that currentItem and the
 * static magazine it leads to. Each path builds a Magazine from the part of the item's file name
 * after the magazine name and "/", then shows one of three button states: downloaded (green,
 * read), downloading (red, cancel, meter shown) or idle (blue, download). currentItem is set only
 * by a card tap in this file, so the static methods expect a tap to have happened first.
 */
package com.dalrotor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.dalrotor.DalroTorApplication;
import com.dalrotor.activity.BigCoverActivity;
import com.dalrotor.aicep.R;
import com.dalrotor.model.CoursesModel;
import com.dalrotor.model.Magazine;
import com.dalrotor.service.DownloadMagazineService;
import com.dalrotor.storage.MagazineManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.List;

public class IssueRecyclerAdapter extends RecyclerView.Adapter<IssueRecyclerAdapter.ListAdapterHolder> {
	/**
	 * Static, so each new adapter replaces the list that every instance and the tap handler read.
	 */
	public static List<CoursesModel> items;
	/**
	 * Item of the last tap that changed selection; the static button methods read it.
	 */
	public static CoursesModel currentItem;
	private static CoursesModel cm;
	private static Magazine magazine;
	private static String magazineTitle;
	/**
	 * Holder of the most recently bound row, not of the tapped card; actionBtnEvent passes it to
	 * DownloadMagazineService.
	 */
	private static ListAdapterHolder view;
	/**
	 * Static and set by the constructor; the static methods use it for resources, Magazine and the
	 * download service.
	 */
	private static Context context;
	/**
	 * Last cover height measured by any holder's pre-draw listener; the post-processor reads it
	 * when it runs, so the holder drawn last sets the size.
	 */
	private int height;
	/**
	 * Adapter-wide guard that stops actionBtnEvent from starting a second download; setReadBtn,
	 * cancelDownload and opening a downloaded issue clear it.
	 */
	public static boolean isDownloading = false;
	/**
	 * Rebuilt on every bind; only the detail-pane covers use it, so only they get the sampling and
	 * rescaling below.
	 */
	public static DisplayImageOptions options;

	/**
	 * Position of the last tapped card; a second tap on the same card skips the pane refresh.
	 */
	private int lastPosition = -1;

	public IssueRecyclerAdapter(Context c, List<CoursesModel> items) {
		this.items = items;
		this.context = c;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(final ListAdapterHolder listViewHolder, int i) {

		final CoursesModel cm = items.get(i);
		this.cm = cm;
		this.view = listViewHolder;
		listViewHolder.courseTitleTv.setText(cm.getTitle());
		// The subtitle is parsed as HTML, so markup in it is rendered, not shown as text.
		listViewHolder.courseSubtitleTv.setText(Html.fromHtml(cm.getSubtitle()));

		// This listener is added once per holder and returns true, so it runs before each draw and
		// lets the draw go ahead. It sets the cover width to 0.74 × measured height, so 400 px
		// high gives 296 px wide.
		if (listViewHolder.coverSizer == null) {
			listViewHolder.coverSizer = new ViewTreeObserver.OnPreDrawListener() {
				public boolean onPreDraw() {

					height = listViewHolder.courseImage.getMeasuredHeight();
					listViewHolder.courseImage.getLayoutParams().width = (int) (height * 0.74);

					return true;
				}
			};
			listViewHolder.courseImage.getViewTreeObserver().addOnPreDrawListener(listViewHolder.coverSizer);
		}

		// Asks the decoder to subsample the source so smaller bitmaps reach the post-processor.
		BitmapFactory.Options resizeOptions = new BitmapFactory.Options();
		resizeOptions.inSampleSize = 3;
		resizeOptions.inScaled = true;

		// The post-processor rescales each decoded bitmap to the cover shape using height as it
		// stands at that moment: with height 400 the result is 296 × 400.
		options = new DisplayImageOptions.Builder().showImageOnLoading(android.R.color.transparent).displayer(new FadeInBitmapDisplayer(100)).resetViewBeforeLoading(false).cacheInMemory(true)
				.cacheOnDisk(true).decodingOptions(resizeOptions).postProcessor(new BitmapProcessor() {

					@Override
					public Bitmap process(Bitmap bmp) {

						return Bitmap.createScaledBitmap(bmp, (int) (height * 0.74), height, false);
					}
				}).build();

		// The list cover uses BigCoverActivity.options, not the options built above.
		ImageLoader.getInstance().displayImage(cm.getCourseImgUrl(), listViewHolder.courseImage, BigCoverActivity.options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			}
		});

		// Final copy of i so the click listener can capture it.
		final int position = i;

		// Each bind replaces the card's listener, so a recycled card always acts on its current
		// position.
		listViewHolder.card.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (lastPosition != position) {
							currentItem = items.get(position);

							// Both pane images load the same URL with the rescaling options; the
							// loader's memory and disk caches let the second request reuse the
							// first.
							ImageLoader.getInstance().displayImage(cm.getCourseImgUrl(), BigCoverActivity.issueCover, options, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

								}
							});


							ImageLoader.getInstance().displayImage(cm.getCourseImgUrl(), BigCoverActivity.bgCover, options, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

								}
							});

							String issueId = cm.getCourseId();
							magazineTitle = cm.getTitle();
							String magazineSubtitle = cm.getSubtitle();
							String magazineFilepath = cm.getFileName();
							// split takes a regex built from the magazine name: with name N, a
							// path x/N/issue.pdf gives ["x", "issue.pdf"] and the relative part is
							// kept; a path without N/ gives one element and sFile[1] throws.
							String sFile[] = magazineFilepath.split(DalroTorApplication.getMagazineName(context) + "/");


							magazineFilepath = sFile[1];
							magazine = new Magazine(magazineFilepath, magazineTitle, magazineSubtitle, issueId, "", context);

							// A downloaded issue shows read even if its downloading flag is still
							// set.
							if (magazine.isDownloaded()) {
								BigCoverActivity.actionBtn.setBackgroundResource(R.drawable.button_selection_green);
								BigCoverActivity.actionBtnTxt.setText(context.getResources().getString(R.string.read));
								BigCoverActivity.meter.setVisibility(View.GONE);
							}
							else if (currentItem.isDownloading()) {
								BigCoverActivity.actionBtn.setBackgroundResource(R.drawable.button_selection_red);
								BigCoverActivity.actionBtnTxt.setText(context.getResources().getString(R.string.cancel));
								BigCoverActivity.meter.setVisibility(View.VISIBLE);
							}
							else {
								BigCoverActivity.actionBtn.setBackgroundResource(R.drawable.button_selection_blue);
								BigCoverActivity.actionBtnTxt.setText(context.getResources().getString(R.string.download));
								BigCoverActivity.meter.setVisibility(View.GONE);
							}
							// Scrolls the list so the tapped card comes into view.
							BigCoverActivity.recList.smoothScrollToPosition(position);
							BigCoverActivity.issueTitle.setText(cm.getTitle());
							BigCoverActivity.issueSubtitle.setText(cm.getSubtitle());
							BigCoverActivity.issueDescription.setText(Html.fromHtml(cm.getDescription()));
						}

						lastPosition = position;
					}
				}
		);
	}

	@Override
	public ListAdapterHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

		// Inflated against the parent without attaching it, so the parent's layout params apply
		// and the RecyclerView adds it itself.
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.issue_model, viewGroup, false);


		return new ListAdapterHolder(itemView);
	}

	/**
	 * Caches the card's views; coverSizer records that the sizing listener is already attached, so
	 * a recycled holder does not get a second one.
	 */
	public static class ListAdapterHolder extends RecyclerView.ViewHolder {

		protected TextView courseTitleTv;
		protected TextView courseSubtitleTv;
		protected ImageView courseImage;
		protected RelativeLayout card;
		protected RelativeLayout issueInfo;
		protected ViewTreeObserver.OnPreDrawListener coverSizer;

		public ListAdapterHolder(View v) {

			super(v);
			card = (RelativeLayout) v.findViewById(R.id.card_view);
			issueInfo = (RelativeLayout) v.findViewById(R.id.issue_info);
			courseTitleTv = (TextView) v.findViewById(R.id.course_title);
			courseSubtitleTv = (TextView) v.findViewById(R.id.course_subtitle);
			courseImage = (ImageView) v.findViewById(R.id.course_img);
		}
	}


	/**
	 * Writes the percentage into the meter's first value; with no meter it does nothing, and any
	 * NullPointerException thrown inside is swallowed.
	 */
	public static void updateProgress(ListAdapterHolder view, int downloadProgress) {

		if (BigCoverActivity.meter != null) {
			try {
				BigCoverActivity.meter.setValues(downloadProgress, 0, 0);

			} catch (NullPointerException ne) {
			}
		}
	}

	/**
	 * Clears both download flags and zeroes and hides the meter, then rebuilds the magazine from
	 * currentItem and applies the three-state button. Its subtitle comes from getSmallDescription,
	 * where the other paths use getSubtitle.
	 */
	public static void setReadBtn(ListAdapterHolder view) {

		isDownloading = false;
		currentItem.setDownloading(false);
		try {
			BigCoverActivity.meter.setValues(0, 0, 0);
			BigCoverActivity.meter.setVisibility(View.GONE);
		} catch (NullPointerException ne) {
		}

		String issueId = currentItem.getCourseId();
		magazineTitle = currentItem.getTitle();
		String magazineSubtitle = currentItem.getSmallDescription();
		String magazineFilepath = currentItem.getFileName();
		String sFile[] = magazineFilepath.split(DalroTorApplication.getMagazineName(context) + "/");

		magazineFilepath = sFile[1];
		magazine = new Magazine(magazineFilepath, magazineTitle, magazineSubtitle, issueId, "", context);

		if (magazine.isDownloaded()) {
			BigCoverActivity.actionBtn.setBackgroundResource(R.drawable.button_selection_green);
			BigCoverActivity.actionBtnTxt.setText(context.getResources().getString(R.string.read));
			BigCoverActivity.meter.setVisibility(View.GONE);
		}
		else if (currentItem.isDownloading()) {
			BigCoverActivity.actionBtn.setBackgroundResource(R.drawable.button_selection_red);
			BigCoverActivity.actionBtnTxt.setText(context.getResources().getString(R.string.cancel));
			BigCoverActivity.meter.setVisibility(View.VISIBLE);
		}
		else {
			BigCoverActivity.actionBtn.setBackgroundResource(R.drawable.button_selection_blue);
			BigCoverActivity.actionBtnTxt.setText(context.getResources().getString(R.string.download));
			BigCoverActivity.meter.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the magazine from currentItem and sends a screen-view hit, then opens the PDF if
	 * the files exist. Otherwise it shows a toast while a download runs, or sends a download
	 * event, starts the download and turns the button to red cancel with the meter shown.
	 */
	public static void actionBtnEvent() {

		String issueId = currentItem.getCourseId();
		magazineTitle = currentItem.getTitle();
		String magazineSubtitle = currentItem.getSubtitle();
		String magazineFilepath = currentItem.getFileName();
		String sFile[] = magazineFilepath.split(DalroTorApplication.getMagazineName(context) + "/");

		magazineFilepath = sFile[1];
		magazine = new Magazine(magazineFilepath, magazineTitle, magazineSubtitle, issueId, "", context);

		BigCoverActivity.t.setScreenName("Issues: " + currentItem.getTitle());
		BigCoverActivity.t.send(new HitBuilders.ScreenViewBuilder().build());

		if (magazine.isDownloaded()) {
			isDownloading = false;
			currentItem.setDownloading(false);
			DalroTorApplication.startPDFActivity(context, magazine.getItemPath(), magazineTitle, true);
		}
		else {
			if (isDownloading) {
				Toast.makeText(context, context.getResources().getString(R.string.download_in_progress), Toast.LENGTH_SHORT).show();
			}
			else {
				BigCoverActivity.t.send(new HitBuilders.EventBuilder().setCategory("Download").setAction("Downloaded issue").setLabel(currentItem.getTitle()).build());
				// The flags are set only after the service call returns, so a throwing start
				// leaves the adapter idle.
				DownloadMagazineService.startDownload(context, magazine, view);
				isDownloading = true;
				currentItem.setDownloading(true);
				BigCoverActivity.actionBtn.setBackgroundResource(R.drawable.button_selection_red);
				BigCoverActivity.actionBtnTxt.setText(context.getResources().getString(R.string.cancel));
				BigCoverActivity.meter.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Works on magazine as left by the last tap, setReadBtn or actionBtnEvent: it deletes that
	 * issue's directory, removes its download record, then resets meter and button to the idle
	 * state.
	 */
	public static void cancelDownload() {

		isDownloading = false;
		currentItem.setDownloading(false);
		magazine.clearMagazineDir();
		MagazineManager.removeDownloadedMagazine(context, magazine);
		BigCoverActivity.meter.setValues(0, 0, 0);
		BigCoverActivity.meter.setVisibility(View.GONE);
		BigCoverActivity.actionBtn.setBackgroundResource(R.drawable.button_selection_blue);
		BigCoverActivity.actionBtnTxt.setText(context.getResources().getString(R.string.download));
	}
}
