/*
 * Supplies rows for a contacts menu, taking each label and its icon glyph from two parallel string
 * lists at the same position.
 */
package com.dalrotor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalrotor.activity.NauRecyclerActivity;
import com.dalrotor.aicep.R;

import java.util.ArrayList;

/**
 * One row per contact entry: a label, plus an icon drawn as text. The count comes from textList, so
 * imageList must be at least as long.
 */
public class ContactList extends ArrayAdapter<String>
{
	private final Activity context;
	public ArrayList<String> textList = new ArrayList<String>(); 
	public ArrayList<String> imageList = new ArrayList<String>();

	public ContactList(Activity context, ArrayList<String> textList, ArrayList<String> imageList)
	{
		super(context, R.layout.menu_contacts, textList);
		this.context = context;
		this.textList = textList;
		this.imageList = imageList;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) 
	{
		LayoutInflater inflater = context.getLayoutInflater();
		// Inflates a new row on every call with no parent, so recycled views are not reused and
		// the attachToRoot flag has no effect.
		View rowView = inflater.inflate(R.layout.menu_contacts, null, true);

		//-------------------------------------------
		TextView txtTitle = (TextView) rowView.findViewById(R.id.contactsTextListView);
		// Both typefaces are static fields of NauRecyclerActivity, read at the moment each row is
		// built.
		txtTitle.setTypeface(NauRecyclerActivity.fontProxima);
		//-------------------------------------------
		txtTitle.setText(textList.get(position));
		//-------------------------------------------
		TextView iconView = (TextView) rowView.findViewById(R.id.contactIcons);
		iconView.setTypeface(NauRecyclerActivity.nauFont);
		// Each entry is set as text and rendered in nauFont, so imageList holds glyph strings for
		// that font, not image paths.
		iconView.setText(imageList.get(position));
		//-------------------------------------------
		return rowView;
	}
}
