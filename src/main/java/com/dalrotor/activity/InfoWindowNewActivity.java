/*
 * Shows a map screen centred on a position passed in the starting intent, with a marker drawn from
 * a logo bitmap. The intent carries a "positionArgs" bundle holding a "position" LatLng, plus a
 * "logo" Bitmap extra. onCreate gets the map first, then moves the camera, then adds the marker,
 * because the last two steps both use mMap. The home button closes the screen with a flip
 * animation.
 */
package com.dalrotor.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dalrotor.aicep.R;

public class InfoWindowNewActivity extends FragmentActivity implements View.OnClickListener{	
	private ViewPager mPager;
	private PagerAdapter mPagerAdapter;
	private GoogleMap mMap;

	private RelativeLayout tab1,tab2;		
	private Button btn1,btn2,btn3;
	private LatLng coordinates;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_new_infowindow);


		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mPagerAdapter);
		
		// A missing "positionArgs" extra makes this line throw, since getParcelable is then called
		// on null.
		coordinates =((Bundle) getIntent().getParcelableExtra("positionArgs")).getParcelable("position");
		Bitmap logo=(Bitmap)getIntent().getParcelableExtra("logo");
		// This call has to come before the two below, because they use the mMap it sets.
		initializeMap();
		setInitialConfiguration(coordinates);
		addMarker(coordinates, logo);
	}

	
	
	public void onBackPressed() {
		super.onBackPressed();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			// Calling overridePendingTransition right after finish sets the animation used for
			// leaving this screen.
			InfoWindowNewActivity.this.overridePendingTransition(R.anim.flip_left_in, R.anim.flip_right_out);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	
	@Override
	public void onClick(View view) {

			
		
	}

	private void initializeMap() {
		if (mMap == null) {
			// getMap returns null when the map cannot be created, and in that case only the toast
			// below reports it.
			mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
			if(mMap == null){
				Toast.makeText(getApplicationContext(),
						"Sorry! unable to create maps", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
	
	public void setInitialConfiguration(LatLng position){
		// Zoom level 15 gives a street-level view centred on the given position.
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
		mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
	}
	
	public void addMarker(LatLng coords,Bitmap logo){
		mMap.addMarker(new MarkerOptions()
		.position(coords)
		.icon(BitmapDescriptorFactory.fromBitmap(logo)).anchor(0.5f, 0.5f));
	}
	
}
