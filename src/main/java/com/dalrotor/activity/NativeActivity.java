/*
 * Builds the home screen: a side drawer menu, a header pager that advances on a timer, and grids
 * of news items and magazine issues. The data all comes from static lists in ClientData. Many
 * fields are static and shared beyond this instance. c holds the activity for the static Wi-Fi
 * check and the timer. view, mag and downloadProgress pass values from callers into UI-thread
 * runnables. taskComplete and resp report the result of the background connectivity check.
 * onResume either rebuilds the header or, when no issues are loaded, clears the content and asks
 * ClientData to resume loading.
 */
package com.dalrotor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalrotor.adapter.MagazineMainAdapter;
import com.dalrotor.adapter.MenuListViewAdapter;
import com.dalrotor.adapter.NewsAdapter;
import com.dalrotor.adapter.ScreenSlideFragment;
import com.dalrotor.aicep.R;
import com.dalrotor.asyncs.ClientData;
import com.dalrotor.model.HeaderModel;
import com.dalrotor.model.Magazine;
import com.dalrotor.utils.ExpandableHeightGridView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class NativeActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {

	private ScrollView mainScroll;
	private LinearLayout contentLayout;
	private TextView magazinesText, highlightsText;
	/**
	 * updateProgress writes this value and its UI-thread runnable reads it back, so it always
	 * holds the most recent progress passed in.
	 */
	public static int downloadProgress;
	private ExpandableHeightGridView issuesGrid, newsGrid;
	public static View view;
	public static Context c;
	private MagazineMainAdapter magazineAdapter;
	private HeaderModel header;
	private ArrayList<String> menuLabel = new ArrayList<String>();
	private ArrayList<String> magazineTitle = new ArrayList<String>(),newsTitle = new ArrayList<String>();		
	private ArrayList<Integer> listIcons = new ArrayList<Integer>();
	/**
	 * i is the next header page the timer will show, and total is the header page count, which
	 * HeaderSlidePagerAdapter.getCount writes. Both are static, so they outlive this instance.
	 */
	private static int i = 0, total;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private ActionBar ab;
	private ListView menuList;	
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	/**
	 * The flag is volatile because the background connectivity task writes it and other threads
	 * read it.
	 */
	public static volatile boolean taskComplete = false;
	private MenuListViewAdapter menuAdapter;
	public static int pos;
	private NewsAdapter newsAdapter;	
	/**
	 * Because this flag is static, only the first populateView call after startup or after
	 * onDestroy starts the header timer.
	 */
	private static boolean firstLoad=true;
	private Timer myTimer;
	private DisplayImageOptions options;
	private PagerAdapter mPagerAdapter;
	public static boolean resp = false;
	public static Magazine mag;
	/* Typeface for Font Awesome */
	public static Typeface fontAwesome;
	public static Typeface fontProxima;
	
	private boolean max = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);	
		ab = getSupportActionBar();
		// c must be set before anything else here, because the image loader setup, the fonts,
		// populateView and the timer all go through it.
		c = this;
		if(getResources().getBoolean(R.bool.portrait_only)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Universal Image Loader
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();
		// A weak-reference memory cache lets the system reclaim decoded images when memory is low,
		// and only one size of each image is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(c)
		.memoryCache(new WeakMemoryCache())
		.denyCacheImageMultipleSizesInMemory()
		.build();
		ImageLoader.getInstance().init(config);

		// Font package
		fontAwesome = Typeface.createFromAsset(c.getAssets(), "fonts/fontawesome-webfont.ttf");
		fontProxima = Typeface.createFromAsset(c.getAssets(), "fonts/ProximaNova-Reg.otf");

		/* Side Menu init */
		menuList = (ListView) findViewById(R.id.menu_list);		
		mTitle = mDrawerTitle = getTitle();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		this.contentLayout = (LinearLayout) findViewById(R.id.content_layout);

		/* Layouts init */
		mainScroll = (ScrollView) findViewById(R.id.main_scroll);		
		issuesGrid = (ExpandableHeightGridView) findViewById(R.id.issues_grid);
		newsGrid=(ExpandableHeightGridView)findViewById(R.id.news_grid);		
		newsGrid.setExpanded(true);
		issuesGrid.setExpanded(true);

		/* TextViews init */
		magazinesText = (TextView) findViewById(R.id.magazines_text);
		magazinesText.setTypeface(fontProxima);
		highlightsText = (TextView) findViewById(R.id.highlights_text);
		highlightsText.setTypeface(fontProxima);
		
		header = (HeaderModel)findViewById(R.id.header_pager);

		//initialize sidebar menu
		if(getResources().getBoolean(R.bool.enable_services_in_menu)){
			// Labels and icons are appended in step with each other, so index n of menuLabel
			// matches index n of listIcons. A flag set to false drops both entries together.
			menuLabel.add(getString(R.string.services));
			listIcons.add(R.drawable.services);	
		}

		if(getResources().getBoolean(R.bool.enable_maps_in_menu)){
			menuLabel.add(getString(R.string.maps));
			listIcons.add(R.drawable.maps);
		}

		if(getResources().getBoolean(R.bool.enable_website_in_menu)){
			menuLabel.add(getString(R.string.website));
			listIcons.add(R.drawable.reservations);
		}

		if(getResources().getBoolean(R.bool.enable_social_in_menu)){
			menuLabel.add(getString(R.string.social));
			listIcons.add(R.drawable.social);
		}

		if(getResources().getBoolean(R.bool.enable_downloads_in_menu)){
			menuLabel.add(getString(R.string.downloads));
			listIcons.add(R.drawable.download);
		}

		// Terms is always added, and always last, so the menu is never empty.
		menuLabel.add(getString(R.string.terms));
		listIcons.add(R.drawable.terms);

		menuAdapter = new MenuListViewAdapter(this,menuLabel,listIcons);
		menuList.setAdapter(menuAdapter);
		mDrawerToggle = new ActionBarDrawerToggle(this,/* host Activity */
				mDrawerLayout, /* DrawerLayout object */
				R.string.drawer_open, /* "open drawer" description for accessibility */
				R.string.yes /* "close drawer" description for accessibility */
				){
			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				ab.setTitle(mTitle);
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				ab.setTitle(mDrawerTitle);
				invalidateOptionsMenu();
			}
		};
		
		
		
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		
		// This second toggle replaces the first as the drawer listener. Only its callbacks, which
		// set the title without invalidating the options menu, take effect, and mDrawerToggle
		// refers to it from here on.
		mDrawerToggle = new ActionBarDrawerToggle(this,/* host Activity */
				mDrawerLayout, /* DrawerLayout object */
				R.string.drawer_open, /* "open drawer" description for accessibility */
				R.string.yes /* "close drawer" description for accessibility */
				){
			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				ab.setTitle(mTitle);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				ab.setTitle(mDrawerTitle);
			}
		};
		
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		/* Map click events on a ListView*/
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		menuList.setOnItemClickListener(this);

		// Finally populate the view...
		populateView();
		resetScroll();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    return super.onPrepareOptionsMenu(menu);
	    
	}

    public boolean onCreateOptionsMenu(Menu menu) {
    	return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Activate the navigation drawer toggle
        if (mDrawerToggle.onOptionsItemSelected(item)) {
        	return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState runs after the activity state is restored, so the drawer indicator matches
        // whether the drawer is open or closed.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The drawer starts closing now, and the chosen screen is opened 350 ms later, after the
		// close has begun.
		mDrawerLayout.closeDrawers();
		pos = position;
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			

			@Override
			public void run() {
				// The item is matched by its label text rather than its index, so the menu's
				// flag-dependent order does not matter. A label that matches none of the cases
				// below does nothing.
				String selectedFromList =(String) (menuList.getItemAtPosition(pos));
				if(selectedFromList.equals(getString(R.string.maps))){
					Intent intent_map = new Intent(getBaseContext(),MapActivityDetail.class);
					startActivity(intent_map);
				}

				if(selectedFromList.equals(getString(R.string.downloads))){
					Intent intent = new Intent(getBaseContext(), DownloadedMagazinesActivity.class);
					startActivity(intent);
				}

				if(selectedFromList.equals(getString(R.string.services))){
					Intent intent = new Intent(getBaseContext(), ServicesActivity.class);
					startActivity(intent);
				}

				if(selectedFromList.equals(getString(R.string.social))){
					Intent intent = new Intent(getBaseContext(), SocialActivity.class);
					startActivity(intent);
				}

				if(selectedFromList.equals(getString(R.string.website))){
					WebViewActivity.startWithUrl(c,getString(R.string.website_url));
				}

				if(selectedFromList.equals(getString(R.string.terms))){
					InfoActivity.startWithUrl(c,getString(R.string.info_url));
				}

			}
		}, 350);

		return;
	}

	public void populateView() {
		/* Header pager */
		// Instantiate a PagerAdapter for the header ViewPager.
		mPagerAdapter = new HeaderSlidePagerAdapter(((FragmentActivity)c).getSupportFragmentManager());
		// If header was not found in the layout, setAdapter throws a NullPointerException. The
		// catch then hands the adapter to a new HeaderModel held only in a local variable.
		try{
			header.setAdapter(mPagerAdapter);
			header.setTag("header");
			header.setCurrentItem(0);
		} 
		catch (NullPointerException e) {
			HeaderModel header = new HeaderModel(this);
			header.setAdapter(mPagerAdapter);
			header.setCurrentItem(0);
		}

		// Both adapters are given the ClientData lists directly, so the grids show whatever those
		// lists hold at the time they render.
		newsAdapter = new NewsAdapter(this, ClientData.newsTitle,ClientData.newsDescription,ClientData.newsImg);
		newsGrid.setAdapter(newsAdapter); 

		magazineAdapter = new MagazineMainAdapter(this, ClientData.issueTitle, ClientData.issueSubtitle, ClientData.issueDescription, ClientData.issueThumbnail, ClientData.issueFilename, ClientData.issueId);
		issuesGrid.setAdapter(magazineAdapter);		


		/* Auto-advance the header pager every 8 seconds */
		if(firstLoad){
			// The period is 8000 ms with no initial delay. TimerTask runs on a background thread,
			// so TimerMethod moves each tick onto the UI thread.
			myTimer = new Timer();
			myTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					TimerMethod();
				}

			}, 0, 8000);
			firstLoad = false;
		}

	}

	public void callNewsDetail(int position){
		Intent newsDetail = new Intent(c,NewsDetail.class);
		newsDetail.putExtra("title",ClientData.newsTitle.get(position));
		newsDetail.putExtra("description",ClientData.newsDescription.get(position));
		newsDetail.putExtra("newsImgUrl",ClientData.newsImg.get(position));
		startActivity(newsDetail);
		System.out.println("tap");
	}	

	/**
	 * The "read" and "preparing" states update the single button view passed in. The "download"
	 * state rebuilds the whole issues grid. Any other state string changes nothing.
	 */
	public void updateButton(View v, Magazine magazine, final String state){
		view = v;
		mag = magazine;
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {			
			if(state.equals("read")){
				MagazineMainAdapter.setReadBtn(view);
			}
			if(state.equals("download")){
			magazineAdapter.notifyDataSetChanged();
			// Setting the adapter again after notifyDataSetChanged makes the grid recreate every
			// item view, not just refresh the existing ones.
			issuesGrid.setAdapter(magazineAdapter);

			}
			if(state.equals("preparing")){				
				MagazineMainAdapter.setPreparingBtn(view);
			}
			}
		});
	}

	/**
	 * Worker threads can call this, because the view change itself is posted to the UI thread.
	 */
	public void updateProgress(View v, int progress){
		view = v;
		downloadProgress = progress;
		
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				MagazineMainAdapter.updateProgress(view, downloadProgress);
			}
		});
	}

	private static boolean isWifiAvailable() {
		// The static c is used here, so this only works after onCreate has run.
		final ConnectivityManager conMan = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Only the Wi-Fi interface is checked, so a mobile-data-only connection, or a device
		// without Wi-Fi, returns false.
		return wifi != null && wifi.isConnected();
	}

	public void resetScroll(){
		mainScroll.smoothScrollTo(0,0);
	}

	/**
	 * The header timer ends with the screen that started it, so the next screen starts its own.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting firstLoad back to true lets the next instance start its own timer in
		// populateView.
		if (myTimer != null) {
			myTimer.cancel();
			firstLoad = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// When issues are already loaded, only the header is rebuilt. The new adapter reads the
		// current header image count, since each adapter fixes its count when it is constructed.
		if (ClientData.issueTitle.size()!=0) {
			System.out.println("Resume!");
			header.removeAllViews();
			mPagerAdapter = new HeaderSlidePagerAdapter(((FragmentActivity)c).getSupportFragmentManager());			    
			header.setAdapter(mPagerAdapter);
			header.setTag("header");
			header.setCurrentItem(0);		  
		} else {
			System.out.println("App is re-rendering");
			// With no issues loaded, the content layout is cleared and ClientData.ResumeService is
			// asked to load again, with the tag "resume".
			contentLayout.removeAllViews();
			header.removeAllViews();
			mPagerAdapter = new HeaderSlidePagerAdapter(((FragmentActivity)c).getSupportFragmentManager());			    
			header.setAdapter(mPagerAdapter);
			header.setTag("header");
			header.setCurrentItem(0);
			ClientData cd = new ClientData();
			cd.ResumeService("resume",c);

		}

	}

	private static class HeaderSlidePagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * The count is read once, when the adapter is constructed. Images added to
		 * ClientData.headerPhoneImg later are not shown until a new adapter is built.
		 */
		private int mCount = ClientData.headerPhoneImg.size();

		public HeaderSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			// The static ScreenSlideFragment.position is overwritten on each call, so it holds
			// whichever page was created last.
			ScreenSlideFragment.position = pos;
			return ScreenSlideFragment.newInstance(ClientData.headerPhoneImg.get(pos));
		}

		@Override
		public int getCount() {
			// Writing total here is what gives Timer_Tick its upper bound. Until the pager has
			// asked for the count, total stays at 0.
			total = mCount;
			return mCount;
		}

	}

	private Runnable Timer_Tick = new Runnable() {
		public void run() {
			// The bound is inclusive. With total at 3, successive ticks pass 0, 1, 2 and 3 to
			// setCurrentItem. On the next tick i is 4, which exceeds total, so it wraps to 0 and
			// shows the first page.
			if(i <= total){
				System.out.println("i="+i);
				header.setCurrentItem(i);
				i++;
			}else{
				i = 0;
				System.out.println("i="+i);
				header.setCurrentItem(i);
				i++;
			}
		}
	};

	private void TimerMethod()
	{
		((Activity) c).runOnUiThread(Timer_Tick);
	}

	public void isInternetAccessible(Context context) {
		// The network request runs only when Wi-Fi is connected. Otherwise the result is set at
		// once to no connection, and marked complete.
		if(isWifiAvailable()){
			ConnectivityCheckTask connectivityCheck = new ConnectivityCheckTask();
			connectivityCheck.execute();
		}else{
			taskComplete = true;
			resp = false;
		}

	}

	private class ConnectivityCheckTask extends AsyncTask<Void, Void, Void> {

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Void doInBackground(Void... arg0) {
			HttpURLConnection urlc;
			try {
				urlc = (HttpURLConnection) (new URL("http://www.google.com").openConnection());
				urlc.setRequestProperty("User-Agent", "Test");
				urlc.setRequestProperty("Connection", "close");
				// The connect timeout is 1500 ms. Running out of time raises an IOException, which
				// is handled by the catch below.
				urlc.setConnectTimeout(1500); 
				urlc.connect();
				// Only a 200 response counts as connected. A redirect or an error status leaves
				// resp false.
				resp = (urlc.getResponseCode() == HttpURLConnection.HTTP_OK);
				urlc.disconnect();
				System.out.println("RESP: "+resp);
				taskComplete = true;
			} catch (IOException e) {
				// taskComplete is set on every path, including IOException, so anything polling it
				// always sees completion. A failure reports no connection.
				resp = false;
				taskComplete = true;
			}
			taskComplete = true;
			return null;
		}    

		protected void onPostExecute(Void result) {
			// onPostExecute runs on the UI thread, after doInBackground has already set the flag.
			taskComplete = true;
		}
	}

}
