package com.dalrotor.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.dalrotor.adapter.PanoramioSlideFragment;
import com.dalrotor.aicep.R;

/**
 * Full-screen pager over the nearby images of SampleTwoFragment.arrayUrl, one
 * PanoramioSlideFragment per image, opened at the "position" extra (the tapped image).
 */
public class ViewPagerActivty extends ActionBarActivity {

	private ViewPager pager;
	private ImagePagerAdapter mPagerAdapter;
	private ActionBar ab;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_view_pager_activty);

		ab = getSupportActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);

		// lock portrait
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Without the extra the pager opens at the first image.
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			position = extras.getInt("position");
		}

		pager = (ViewPager) findViewById(R.id.image_pager);
		mPagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
		pager.setAdapter(mPagerAdapter);
		pager.setCurrentItem(position, false);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		finish();
		return super.onOptionsItemSelected(item);

	}

	/**
	 * Reads the static list each time, so it shows what the nearby grid showed last.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return PanoramioSlideFragment.newInstance(SampleTwoFragment.arrayUrl.get(position));
		}

		@Override
		public int getCount() {
			return SampleTwoFragment.arrayUrl.size();
		}
	}

}
