/*
 * Plugs into the map's ClusterManager: the library still groups points and draws each group its
 * default way, and only a single point's marker icon changes.
 */
package com.dalrotor.activity;

import android.content.Context;

import com.dalrotor.utils.MyItem;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

/**
 * Draws each point of MapActivityDetail's map with the point's own logo as its marker icon.
 */
public class MyClusterRenderer extends DefaultClusterRenderer<MyItem> {

    public MyClusterRenderer(Context context, GoogleMap map, ClusterManager<MyItem> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void onBeforeClusterItemRendered(MyItem item, MarkerOptions markerOptions) {
        // Runs before each single marker is added, so the logo is set once, when the marker is
        // created.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(item.getLogo()));
    }
}
