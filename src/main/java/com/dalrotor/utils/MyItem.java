package com.dalrotor.utils;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * One point of interest on the map, with the logo its marker shows and the image its preview shows.
 */
public class MyItem implements ClusterItem {
    private final LatLng mPosition;
    private final String id;
    private final String title;
    private final String type;
    private final Bitmap logo;
    private final String imageUrl;

    /**
     * id is the poi_id that Poi_getDetail is asked for; type is the point's poi_type_id.
     */
    public MyItem(double lat, double lng, String id, String title, String type, Bitmap logo, String imageUrl) {
        mPosition = new LatLng(lat, lng);
        this.id = id;
        this.title = title;
        this.type = type;
        this.logo = logo;
        this.imageUrl = imageUrl;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getLogo() {
        return logo;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
