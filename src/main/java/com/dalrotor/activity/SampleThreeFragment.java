/*
 * Lists contact details for the product selected in NauActivity and opens its web link on tap.
 * onCreateView fills two parallel lists, the values (email, address, phone, fax, URL and opening
 * hours) and matching icon keys from string resources, and shows them through ContactList. It
 * relies on NauActivity.productArray and productIndex pointing at the current product and on
 * NauRecyclerActivity.c for resources.
 */
package com.dalrotor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalrotor.adapter.ContactList;
import com.dalrotor.aicep.R;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class SampleThreeFragment extends Fragment implements View.OnClickListener {
	
	public static ImageLoaderConfiguration config;
	public static int height = 0;

	private static Context c;
	private static Activity activity;
	private WebView webview;
	private ListView contactPlaceList;
	/**
	 * Parallel to contactIcons: entry i of each list describes the same row.
	 */
	private ArrayList<String> contactList = new ArrayList<String>();
	private ArrayList<String> contactIcons = new ArrayList<String>();
	private ContactList adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_sample_three, container,
				false);
		
		NauRecyclerActivity.overrideFonts(getActivity(), view);

		c = NauRecyclerActivity.c;

		activity = getActivity();
		if (getResources().getBoolean(R.bool.portrait_only)) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		contactPlaceList = (ListView) view
				.findViewById(R.id.contact_place_list);

		// Cleared first because the lists are fields and onCreateView can run again for the same
		// fragment instance, for example when it returns from the back stack.
		contactList.clear();
		contactIcons.clear();
		
		// Row order matters: the click listener treats position 4 as the URL row.
		contactList.add(NauActivity.productArray.get(NauActivity.productIndex).getEmail());
		contactIcons.add(c.getResources().getString(R.string.email));
		contactList.add(NauActivity.productArray.get(NauActivity.productIndex).getAddress());
		contactIcons.add(c.getResources().getString(R.string.address));
		contactList.add(NauActivity.productArray.get(NauActivity.productIndex).getPhone());
		contactIcons.add(c.getResources().getString(R.string.phone));
		contactList.add(NauActivity.productArray.get(NauActivity.productIndex).getFax());
		contactIcons.add(c.getResources().getString(R.string.fax));
		contactList.add(NauActivity.productArray.get(NauActivity.productIndex).getUrl());
		contactIcons.add(c.getResources().getString(R.string.link));

		String timeFrom = "";
		String timeTo = "";
		// substring(0, 5) keeps the first five characters, e.g. 09:00:00 becomes 09:00. A null or
		// shorter value throws, and since the catch resets timeFrom and timeTo is assigned last,
		// any failure leaves both empty and the row reads " - ".
		try {
			timeFrom = NauActivity.productArray.get(NauActivity.productIndex)
					.getOpening().substring(0, 5);
			timeTo = NauActivity.productArray.get(NauActivity.productIndex)
					.getClose().substring(0, 5);
		} catch (RuntimeException rex) {
			timeFrom = "";
		}
		contactList.add(timeFrom + " - " + timeTo);
		contactIcons.add(c.getResources().getString(R.string.time));

		adapter = new ContactList(getActivity(), contactList, contactIcons);

		contactPlaceList.setAdapter(adapter);
		// Returning false leaves touches to the list's normal handling, so scrolling and item
		// clicks still work.
		contactPlaceList.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}

		});
		
		setHasOptionsMenu(true);

		contactPlaceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Row 4 holds the website link
				if (position == 4) {
					// The URL is read again from the product rather than from contactList.
					WebViewActivity.startWithUrl(c,
							NauActivity.productArray.get(NauActivity.productIndex).getUrl());
				}
			}
		});

		return view;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		setHasOptionsMenu(true);
	}

	@Override
	public void onClick(View v) {

	}

}
