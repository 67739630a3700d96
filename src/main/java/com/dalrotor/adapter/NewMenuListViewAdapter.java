/*
 * Fills a menu list where each row shows a title and, beside it, a text icon: the string at the
 * same position in menuLogo drawn in BigCoverActivity's miFont.
 */
package com.dalrotor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalrotor.activity.BigCoverActivity;
import com.dalrotor.aicep.R;

import java.util.ArrayList;

public class NewMenuListViewAdapter extends ArrayAdapter<String> {
	private final Activity context;
	private ArrayList<String> title = new ArrayList<String>();
	private ArrayList<String> menuLogo = new ArrayList<String>();

	public NewMenuListViewAdapter(Activity context, ArrayList<String> title, ArrayList<String> menuLogo) {

		// Passing title makes the row count equal to its size; menuLogo must be at least as long.
		super(context, R.layout.new_menu_list_model, title);
		this.context = context;
		this.title = title;
		this.menuLogo = menuLogo;

	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		LayoutInflater inflater = context.getLayoutInflater();
		// A fresh row is inflated on every call; view is not reused.
		View rowView = inflater.inflate(R.layout.new_menu_list_model, null, true);


		TextView txtTitle = (TextView) rowView.findViewById(R.id.menuTitle);
		txtTitle.setText(title.get(position));
		TextView logo = (TextView) rowView.findViewById(R.id.menu_logo);
		// The icon is plain text, so what appears depends on miFont's glyphs for that string.
		logo.setTypeface(BigCoverActivity.miFont);
		logo.setText(menuLogo.get(position));


		return rowView;
	}
}
