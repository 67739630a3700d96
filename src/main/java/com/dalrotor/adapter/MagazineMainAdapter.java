/*
 * Builds each row of a magazine list from parallel string lists indexed by position: cover, title,
 * subtitle and description in the shared font, plus a MagazineButtonModel labelled read or
 * download by whether the issue's files exist. A tap on a read or download label opens the PDF if
 * the files exist. Otherwise it asks NativeActivity to check internet access, waits for
 * NativeActivity.taskComplete and, if NativeActivity.resp is true and no download is running,
 * starts DownloadMagazineService with that button. The static setPreparingBtn, updateProgress and
 * setReadBtn then move the button through preparing, progress and read. The static clickable flag
 * allows one download at a time across all rows.
 */
package com.dalrotor.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrotor.DalroTorApplication;
import com.dalrotor.activity.NativeActivity;
import com.dalrotor.aicep.R;
import com.dalrotor.model.Magazine;
import com.dalrotor.model.MagazineButtonModel;
import com.dalrotor.service.DownloadMagazineService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class MagazineMainAdapter extends ArrayAdapter<String> {
	/**
	 * Refreshed from NativeActivity.c on every getView call.
	 */
	public static Context c;
	private final Activity context;
	/**
	 * These six lists are parallel: getView and the click handler index all of them with the same
	 * position, so they must be at least as long as title.
	 */
	private ArrayList<String> title = new ArrayList<String>();
	private ArrayList<String> id = new ArrayList<String>();
	private ArrayList<String> subtitle = new ArrayList<String>();
	private ArrayList<String> description = new ArrayList<String>();
	private ArrayList<String> thumbUrl = new ArrayList<String>();
	private ArrayList<String> filepath = new ArrayList<String>();
	DisplayImageOptions options;
	private Magazine magazine;
	/**
	 * Static, so they point at the views of the row built last.
	 */
	public static RelativeLayout magazineBtn, btnHolder;
	public static TextView btnText;
	private MagazineButtonModel button;
	/**
	 * Cleared when a download starts and set again only by setReadBtn; while false, further
	 * download taps show a toast.
	 */
	public static boolean clickable = true;

	public MagazineMainAdapter(Activity context, ArrayList<String> title, ArrayList<String> subtitle, ArrayList<String> description, ArrayList<String> thumbUrl, ArrayList<String> filepath, ArrayList<String> id) {
		// Passing title makes the row count equal to title's size.
		super(context, R.layout.magazine_model, title);
		this.context = context;
		this.title = title;
		this.subtitle = subtitle;
		this.description = description;
		this.thumbUrl = thumbUrl;
		this.filepath = filepath;
		this.id = id;

	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		c = NativeActivity.c;
		LayoutInflater inflater = context.getLayoutInflater();
		// A fresh row is inflated on every call and view is not reused, so each row view receives
		// exactly one button below.
		View rowView = inflater.inflate(R.layout.magazine_model, null, true);

		TextView txtTitle = (TextView) rowView.findViewById(R.id.magazine_title);
		txtTitle.setText(title.get(position));
		txtTitle.setTypeface(NativeActivity.fontProxima);

		TextView txtSubtitle = (TextView) rowView.findViewById(R.id.magazine_subtitle);
		txtSubtitle.setText(subtitle.get(position));
		txtSubtitle.setTypeface(NativeActivity.fontProxima);

		TextView txtDescription = (TextView) rowView.findViewById(R.id.magazine_description);
		txtDescription.setText(description.get(position));
		txtDescription.setTypeface(NativeActivity.fontProxima);

		btnHolder = (RelativeLayout) rowView.findViewById(R.id.btn_holder);
		magazineBtn = (RelativeLayout) rowView.findViewById(R.id.action_btn);
		btnText = (TextView) rowView.findViewById(R.id.btn_text);

		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

		ImageView image = (ImageView) rowView.findViewById(R.id.magazine_cover);

		ImageLoader.getInstance().displayImage(thumbUrl.get(position), image, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {


			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {


			}
		});

		Context context = NativeActivity.c;
		// Keeps the part of the stored path after the magazine name and "/", which the Magazine
		// constructor takes as its file path.
		String sFile[] = filepath.get(position).split(DalroTorApplication.getMagazineName(NativeActivity.c) + "/");

		button = new MagazineButtonModel(NativeActivity.c);

		magazine = new Magazine(sFile[1], title.get(position), subtitle.get(position), id.get(position), "", context);

		if (magazine.isDownloaded()) {

			button.getActionBtn().setBackgroundResource(R.drawable.button_selection_green);
			button.getBtnText().setText(NativeActivity.c.getString(R.string.read_cap));
		}
		else {
			button.getActionBtn().setBackgroundResource(R.drawable.button_selection_blue);
			button.getBtnText().setText(NativeActivity.c.getString(R.string.download_cap));
		}

		btnHolder.addView(button);

		// The tag carries the row position, so the shared listener reads it from the clicked view
		// and not from the enclosing getView call.
		button.setTag(position);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Both flags are cleared before the check starts, so a result left over from an
				// earlier check is not read as this one.
				NativeActivity.resp = false;
				NativeActivity.taskComplete = false;
				final int position = (Integer) v.getTag();

				MagazineButtonModel btn = (MagazineButtonModel) v;

				String issueId = id.get(position);
				String magazineTitle = title.get(position);
				String magazineSubtitle = subtitle.get(position);
				String magazineFilepath = filepath.get(position);
				// Split on the magazine name, as when the row was built. The stored path must
				// contain it, or sFile[1] throws.
				String sFile[] = magazineFilepath.split(DalroTorApplication.getMagazineName(NativeActivity.c) + "/");

				magazineFilepath = sFile[1];

				Context context = NativeActivity.c;

				magazine = new Magazine(magazineFilepath, magazineTitle, magazineSubtitle, issueId, "", context);

				// Only the read and download labels act; taps while the button shows downloading
				// or preparing do nothing.
				if (btn.getBtnText().getText().equals(NativeActivity.c.getString(R.string.read_cap)) || btn.getBtnText().getText().equals(NativeActivity.c.getString(R.string.download_cap))) {

					if (magazine.isDownloaded()) {
						DalroTorApplication.startPDFActivity(context, magazine.getItemPath(), magazineTitle, true);
					}
					else {
						((NativeActivity) NativeActivity.c).isInternetAccessible(NativeActivity.c);

						// Busy-wait until the connectivity check reports back
						while (!NativeActivity.taskComplete) {
						}

						// Reset so the next check starts from false.
						NativeActivity.taskComplete = false;

						if (NativeActivity.resp) {
							// Within this adapter, clickable is cleared only here, just before the
							// download starts, so a second row cannot start its own download until
							// setReadBtn runs.
							if (clickable) {
								btn.getActionBtn().setBackgroundResource(R.drawable.button_selection_red);
								btn.getBtnText().setText(NativeActivity.c.getString(R.string.downloading));
								clickable = false;
								btn.getSpinner().setVisibility(View.VISIBLE);
								DownloadMagazineService.startDownload(context, magazine, btn);
							}
							else {

								Toast.makeText(NativeActivity.c, NativeActivity.c.getString(R.string.download_running), Toast.LENGTH_LONG).show();
							}

						}
						else {

							Toast.makeText(NativeActivity.c, NativeActivity.c.getString(R.string.unable_to_connect), Toast.LENGTH_SHORT).show();
						}

					}
				}
			}
		});

		return rowView;
	}

	/**
	 * Hides the spinner and progress mask, shows the green read label and sets clickable again, so
	 * a new download can start.
	 */
	public static void setReadBtn(View v) {

		final MagazineButtonModel btn = (MagazineButtonModel) v;
		btn.getSpinner().setVisibility(View.GONE);
		clickable = true;
		btn.getProgressMask().setVisibility(View.GONE);
		btn.getActionBtn().setBackgroundResource(R.drawable.button_selection_green);
		btn.getBtnText().setText(NativeActivity.c.getString(R.string.read_cap));
	}

	/**
	 * Shows the spinner and a red preparing label; clickable stays as it was.
	 */
	public static void setPreparingBtn(View v) {

		final MagazineButtonModel btn = (MagazineButtonModel) v;
		btn.getSpinner().setVisibility(View.VISIBLE);
		btn.getActionBtn().setBackgroundResource(R.drawable.button_selection_red);
		btn.getBtnText().setText(NativeActivity.c.getString(R.string.preparing_cap));
	}

	/**
	 * Sets the progress mask width to 1.5 × the button's natural width × percent / 100, rounded. A
	 * 120 px button at 40% gives 180 × 0.4 = 72 px. progress is a percentage, so values above
	 * 100 stretch the mask past the total.
	 */
	public static void updateProgress(View v, int progress) {

		final MagazineButtonModel btn = (MagazineButtonModel) v;

		// Both calls measure with an unspecified size, so the measured width is the button's
		// natural width, not its current layout width.
		btn.getActionBtn().measure(0, 0);

		int specWidth = View.MeasureSpec.makeMeasureSpec(0 /* any */, View.MeasureSpec.UNSPECIFIED);
		btn.getActionBtn().measure(specWidth, specWidth);


		int totalWidth = (int) (btn.getActionBtn().getMeasuredWidth() * 1.5);

		ViewGroup.LayoutParams progressParams = btn.getProgressMask().getLayoutParams();

		// Example: a 150 px total at 33% gives round(49.5) = 50 px.
		double prog = Math.round(totalWidth * ((double) progress / 100));



		System.out.println("TOTAL: " + totalWidth);
		System.out.println("PROG: " + prog);


		progressParams.width = (int) prog;


		// Setting the params again makes the mask take its new width.
		btn.getProgressMask().setLayoutParams(progressParams);
	}
}
