/*
 * Adapter that builds each menu row from two parallel lists: the text at a position comes from
 * webList and the drawable resource id at the same position from imageList. The base ArrayAdapter
 * is given webList, so its size sets the row count, and imageList needs an entry for every text.
 */
package com.dalrotor.view;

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

public class CustomList extends ArrayAdapter<String> {
    public ArrayList<String> webList = new ArrayList<String>();
    public ArrayList<Integer> imageList = new ArrayList<Integer>();
    private final Activity context;
    public CustomList(Activity context,
                      ArrayList<String> webList, ArrayList<Integer> imageList) {
        super(context, R.layout.menu_listview, webList);
        this.context = context;
        this.webList = webList;
        this.imageList = imageList;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // Each call inflates a fresh row from menu_listview with no parent.
        View rowView= inflater.inflate(R.layout.menu_listview, null, true);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.menuListView);

        ImageView imageView = (ImageView) rowView.findViewById(R.id.listIcon);
        txtTitle.setText(webList.get(position));
        // Every row uses the same static typeface held by NativeActivity.
        txtTitle.setTypeface(NativeActivity.fontProxima);

        // The value is a drawable resource id, so imageList must hold ids, not bitmaps.
        imageView.setImageResource(imageList.get(position));
        return rowView;
    }
}
