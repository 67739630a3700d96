/*
 * List adapter for service rows that pairs each title with the bitmap at the same index of
 * serviceImage. The base ArrayAdapter holds serviceTitle, so its length decides how many rows
 * appear. Each row is inflated fresh from services_listview and its title gets the shared
 * NativeActivity typeface.
 */
package com.dalrotor.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotor.activity.NativeActivity;
import com.dalrotor.aicep.R;

import java.util.ArrayList;

public class ServicesListView extends ArrayAdapter<String> {
    public ArrayList<String> serviceTitle = new ArrayList<String>();
    public ArrayList<String> serviceDescription = new ArrayList<String>();
    public ArrayList<Bitmap> serviceImage = new ArrayList<Bitmap>();
    private final Activity context;
    public ServicesListView(Activity context,
                            ArrayList<String> serviceTitle,
                            ArrayList<String> serviceDescription,
                            ArrayList<Bitmap> serviceImage) {
        // Only the titles go to the base class, so getCount follows serviceTitle's size.
        super(context, R.layout.services_listview, serviceTitle);
        this.context = context;
        this.serviceTitle = serviceTitle;
        this.serviceDescription = serviceDescription;
        this.serviceImage = serviceImage;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView= inflater.inflate(R.layout.services_listview, null, true);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.serviceTitle);

        ImageView imageView = (ImageView) rowView.findViewById(R.id.serviceImage);
        txtTitle.setText(serviceTitle.get(position));
        txtTitle.setTypeface(NativeActivity.fontProxima);

        // If serviceImage is shorter than the titles, the IndexOutOfBoundsException is caught and
        // the row shows its title with no image; for example with 3 titles and 2 bitmaps, row 2
        // has no picture. A NullPointerException is caught the same way, and both print a message
        // to standard output.
        try {
            imageView.setImageBitmap(serviceImage.get(position));
        } catch (NullPointerException e) {
            System.out.println("null");
        }
        catch (IndexOutOfBoundsException ee){
            System.out.println("out of bounds");
        }

        return rowView;
    }
}
