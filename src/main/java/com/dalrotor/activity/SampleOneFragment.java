/*
 * Fills the home tab each time its view is made, reading the product chosen through NauActivity's
 * static list and index; the title goes to a TextView and the HTML description to a WebView.
 */
package com.dalrotor.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalrotor.aicep.R;
import com.dalrotor.model.CoursesModel;

/**
 * Home tab: title and HTML description of the product at NauActivity.productIndex.
 */
public class SampleOneFragment extends Fragment {

	/**
	 * Static: holds the host of the latest view made, across every instance.
	 */
	private static Activity activity;
	private WebView webview;
	private TextView titleTv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_sample_one, container,
				false);

		NauRecyclerActivity.overrideFonts(getActivity(), view);

		activity = getActivity();
		if (getResources().getBoolean(R.bool.portrait_only)) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// productIndex must lie inside productArray, or get throws IndexOutOfBoundsException.
		CoursesModel product = NauActivity.productArray.get(NauActivity.productIndex);

		titleTv = (TextView) view.findViewById(R.id.home_title);
		titleTv.setText(product.getTitle());

		// The description is HTML, so it is shown in a WebView as NewsDetail does.
		webview = (WebView) view.findViewById(R.id.home_description);
		webview.getSettings().setJavaScriptEnabled(true);
		// With an empty base URL, relative links in the description have no address to resolve
		// against; the markup is read as UTF-8.
		webview.loadDataWithBaseURL("", product.getDescription(), "text/html", "UTF-8", "");

		return view;
	}

}
