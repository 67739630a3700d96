/*
 * Fills a menu list where each row shows a title in NativeActivity's shared font and an image from
 * a drawable resource id at the same position in a parallel list.
 */
package com.dalrotor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotor.activity.NativeActivity;
import com.dalrotor.aicep.R;

import java.util.ArrayList;

public class MenuListViewAdapter extends ArrayAdapter<String> {
	private final Activity context;
	private ArrayList<String> title = new ArrayList<String>();
	private ArrayList<Integer> menuLogo = new ArrayList<Integer>();

	public MenuListViewAdapter(Activity context, ArrayList<String> title, ArrayList<Integer> menuLogo) {

		// Passing title makes the row count equal to its size; menuLogo must be at least as long.
		super(context, R.layout.menu_list_model, title);
		this.context = context;
		this.title = title;
		this.menuLogo = menuLogo;

	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		LayoutInflater inflater = context.getLayoutInflater();
		// A fresh row is inflated on every call; view is not reused.
		View rowView = inflater.inflate(R.layout.menu_list_model, null, true);


		TextView txtTitle = (TextView) rowView.findViewById(R.id.menuTitle);
		txtTitle.setText(title.get(position));
		txtTitle.setTypeface(NativeActivity.fontProxima);
		ImageView logo = (ImageView) rowView.findViewById(R.id.menu_logo);
		// Each entry is a drawable resource id, not a URL.
		logo.setImageResource(menuLogo.get(position));


		return rowView;
	}
}
