// Stand-in for SupportMapFragment of the Google Maps Android API (Google Play services), which
// cannot be had here. The map fragment of the activities' layouts; its view is a plain empty View.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A support-library fragment that owns one GoogleMap.
 */
public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		map.view = new View(inflater.getContext());
		return map.view;
	}

	public GoogleMap getMap() {
		return map;
	}
}
