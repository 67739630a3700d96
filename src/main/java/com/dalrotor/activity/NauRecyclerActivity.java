/*
 * Builds the home screen: a header pager that a timer advances on its own, a left sliding menu
 * whose entries open other screens after a short delay, and a scrolling column of titled
 * horizontal card lists built from the static CannonData collections. onCreate sets up shared
 * statics (context, fonts, image loader options, animations, analytics tracker), then the sliding
 * menu, then populateView, then populateLists. populateView runs again from onResume and on
 * configuration change. Many fields are public statics that other classes can read, and a
 * background connectivity check reports through the static resp and taskComplete flags.
 */
package com.dalrotor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalrotor.DalroTorApplication;
import com.dalrotor.adapter.CardsAdapter;
import com.dalrotor.adapter.HeaderViewPagerSlideFragment;
import com.dalrotor.adapter.IssueRecyclerAdapter;
import com.dalrotor.adapter.NewMenuListViewAdapter;
import com.dalrotor.adapter.ProductListAdapter;
import com.dalrotor.adapter.RecyclerAdapter;
import com.dalrotor.adapter.ThumbRecyclerAdapter;
import com.dalrotor.aicep.R;
import com.dalrotor.asyncs.CannonData;
import com.dalrotor.model.CoursesModel;
import com.dalrotor.model.HeaderModel;
import com.dalrotor.model.Magazine;
import com.dalrotor.model.ProductsModel;
import com.dalrotor.utils.DimensionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Hosts the home screen. It implements OnItemClickListener, but menu clicks are handled by the
 * anonymous listener set in populateView, which replaces the one registered in onCreate.
 */
public class NauRecyclerActivity extends ActionBarActivity implements AdapterView.OnItemClickListener{
	
	/**
	 * Analytics tracker shared through a static field; onCreate sets it, and the menu handlers
	 * send screen views through it.
	 */
	public static Tracker t;
	public static boolean seeAll = false;
	private SlidingMenu slidingMenu;
	public RelativeLayout userBox, courseProgressBar, courseStateBar;
	private NewMenuListViewAdapter menuAdapter;
	/**
	 * Menu labels and icon strings, kept as parallel lists: populateView adds to both together, so
	 * index i of each describes the same menu entry.
	 */
	private ArrayList<String> title = new ArrayList<String>();
	private ArrayList<String> menuLogo = new ArrayList<String>();
	private ListView menuList;
	private HeaderModel header;
	private PagerAdapter mPagerAdapter;
	private ProductListAdapter productAdapter;
	private ProductListAdapter productsAdapter;
	/**
	 * Holds the RecyclerAdapter of the last non-issue row that populateLists built; each new row
	 * overwrites it, and notifyLists refreshes only this one.
	 */
	public static RecyclerAdapter recyclerAdapter;
	private ThumbRecyclerAdapter thumbRecyclerAdapter;
	private CardsAdapter coursesAdapter;
	/**
	 * The card list of the category currently being built in populateLists.
	 */
	private ArrayList<CoursesModel> cardsArray = new ArrayList<CoursesModel>();
	private ArrayList<ProductsModel> productsArray = new ArrayList<ProductsModel>();
	private Timer myTimer;
	private ActionBar ab;
	private Drawable mActionBarBackgroundDrawable;
	private CharSequence mTitle;
	public static String text;
	public static boolean phone = false;
	public static  Activity activity;
	public static String token = "";
	public static Animation slideUpIn;
	public static Animation slideDownOut;
	public static Typeface fontAwesome;
	public static Typeface nauFont, miFont;
	public static Typeface fontProxima;
	public static ImageLoaderConfiguration config;
	public static ImageLoader imageLoader;
	public static DisplayImageOptions options;
	/**
	 * Result and completion flag of isInternetAccessible. taskComplete is volatile because
	 * ConnectivityCheckTask writes it on a background thread while other threads read it.
	 */
	public static boolean resp = false;
	public static volatile boolean taskComplete = false;
	private LinearLayout productContainer;
	/**
	 * Next header index the timer tick moves to; it starts at 1 and wraps back to 0 (see
	 * Timer_Tick).
	 */
	public static int page = 1;
	public static boolean first = false;
	/**
	 * Static guard so only one header timer is scheduled across populateView calls and activity
	 * instances; onDestroy clears it after cancelling the timer.
	 */
	public static boolean timerIsRunning = false;
	public static ScrollView mainScroll;
	public static String action;
	public static int MAX_CARDS= 10;
	/**
	 * Static Context set in onCreate; static helpers such as isWifiAvailable and overrideFonts
	 * depend on it, so onCreate must have run before they are called.
	 */
	public static Context c;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set, so this call comes
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_nau);	
		
		// Publishing this instance to static fields lets the anonymous listeners and static
		// helpers below reach it.
		c=this;
		activity=this;
		StartupActivity.started=true;
		
		ab = getSupportActionBar();
		ab.setTitle("");
		ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.shadow_top));
		ab.setHomeAsUpIndicator(c.getResources().getDrawable(R.drawable.ic_menu_white_24dp));
		
		miFont = Typeface.createFromAsset(c.getAssets(),"fonts/ProximaNova-Reg.otf");
		seeAll = false;
		// The image loader is limited to two download threads and keeps at most one cached size
		// per image in memory. init must happen before any adapter asks for an image.
		config = new ImageLoaderConfiguration.Builder(c)
		.denyCacheImageMultipleSizesInMemory()
		.threadPoolSize(2)
		.build();
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
		
		BitmapFactory.Options resizeOptions = new BitmapFactory.Options();
		resizeOptions.inSampleSize = 10;
		resizeOptions.inScaled = true;
		
		// Shared display options: a 150 ms delay before loading, a white placeholder, a 250 ms
		// fade-in, RGB_565 bitmaps (two bytes per pixel instead of four for ARGB_8888), exact
		// scaling, and caching in both memory and disk.
		options = new DisplayImageOptions.Builder()
		.delayBeforeLoading(150)
		.showImageOnLoading(android.R.color.white)
		.displayer(new FadeInBitmapDisplayer(250))
		.resetViewBeforeLoading(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.EXACTLY)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
		
		// Devices whose resources set portrait_only are locked to portrait and flagged as phones
		// through the static phone field.
		if(getResources().getBoolean(R.bool.portrait_only)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			phone = true;
		}
		
		// Sends one Active event and a Home screen view each time the activity is created.
		t = ((DalroTorApplication) getApplication()).getTracker(
				DalroTorApplication.TrackerName.APP_TRACKER);
		t.send(new HitBuilders.EventBuilder()
		.setCategory("Application Android")
		.setAction("Active")
		.setLabel("App")
		.build());

		t.setScreenName("Home");
		t.send(new HitBuilders.ScreenViewBuilder().build());

		fontAwesome = Typeface.createFromAsset(c.getAssets(),"fonts/fontawesome-webfont.ttf");
		nauFont = Typeface.createFromAsset(c.getAssets(),"fonts/nau-hotels.ttf");
		miFont = Typeface.createFromAsset(c.getAssets(),"fonts/mobinteg_icons.ttf");
		
		slideUpIn = AnimationUtils.loadAnimation(this, R.anim.slide_up_in);
		slideDownOut = AnimationUtils.loadAnimation(this, R.anim.slide_down_out);
		
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mainScroll = (ScrollView)findViewById(R.id.main_scroll);
		productContainer = (LinearLayout) findViewById(R.id.product_container);
		
		mainScroll.getViewTreeObserver().addOnScrollChangedListener(
				new ViewTreeObserver.OnScrollChangedListener(){
					@Override
					public void onScrollChanged() {

						mainScroll.getScrollY();
				
					}
				});

		// The menu slides in from the left, and TOUCHMODE_MARGIN lets a drag open it only from the
		// screen edge. The behind width is 240 dp converted to pixels for this device.
		slidingMenu = new SlidingMenu(this);
		
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setShadowWidthRes(R.dimen.medium_button_padding);
		slidingMenu.setShadowDrawable(R.drawable.shadow_menu);
		slidingMenu.setBehindWidth(DimensionUtils.dpToPx(240,c));
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		
		// setMenu attaches the menu layout, so menu1 can be found only after this call.
		// populateView below needs menuList, so it must come after this line.
		slidingMenu.setMenu(R.layout.slidingmenu);
		menuList = (ListView)findViewById(R.id.menu1);
		menuList.setOnItemClickListener(this);
		
		populateView();
		
		ab.setDisplayHomeAsUpEnabled(true);		
		ab.setHomeButtonEnabled(true);
		
		// Walks only the views already under mainScroll at this point; rows that populateLists
		// adds afterwards are not visited.
		overrideFonts(this, mainScroll);
		
		populateLists();
	}
	
	/**
	 * Fills productContainer with a titled, horizontally scrolling row for each category in
	 * CannonData.categoriesArray, choosing that category's card list first. A category with no
	 * cards adds no row. Issue rows open BigCoverActivity from their see-all button, while other
	 * rows open ProductsActivity. Each listener reads its category through the captured loop
	 * index.
	 */
	public void populateLists(){
		
		first=true;
		for(int i=0;i<CannonData.categoriesArray.size();i++){
			if(CannonData.categoriesArray.get(i)==c.getResources().getString(R.string.services))
				cardsArray = CannonData.servicesArray;
			if(CannonData.categoriesArray.get(i)==c.getResources().getString(R.string.news))
				cardsArray = CannonData.newsArray;
			if(CannonData.categoriesArray.get(i)==c.getResources().getString(R.string.issues))
				cardsArray = CannonData.issuesArray;
			if(CannonData.categoriesArray.get(i)==c.getResources().getString(R.string.places))
				cardsArray = CannonData.placeArray;
			if(CannonData.categoriesArray.get(i)==c.getResources().getString(R.string.events))
				cardsArray = CannonData.eventArray;
			if(CannonData.categoriesArray.get(i)==c.getResources().getString(R.string.youtube_tag))
				cardsArray = CannonData.youtubeArray;
			

			// Captured as final so the see-all listeners, which run later, use this loop's
			// category index.
			final int position = i;
			
			if(CannonData.categoriesArray.get(i)==c.getResources().getString(R.string.issues)){
				if(cardsArray.size()>0){
					// With more than one issue type, the issues are split into one row per type.
					// With one type or none, the whole list goes into a single row.
					if(CannonData.issueType.size()>1){
						
						// one horizontal list per issue type
						for (int j = 0; j < CannonData.issueType.size(); j++) {
								final int pos = j;
								ProductsModel pm = new ProductsModel(this);
								pm.getProductTitleTv().setText(CannonData.issueType.get(j));
								pm.getSeeAllBtn().setOnClickListener(new View.OnClickListener(){
						
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(c, BigCoverActivity.class);
										// Passes productId -1, the category name and this row's
										// issue type; the single-row branch below omits
										// productType.
										intent.putExtra("productId", "-1");
										intent.putExtra("type", CannonData.categoriesArray.get(position));
										intent.putExtra("productType",CannonData.issueType.get(pos));
										startActivity(intent);
									}
								});
								
								ArrayList<CoursesModel> issueTypeArray = new ArrayList<CoursesModel>();
								// Keeps the cards whose first product type equals this row's type,
								// so each card needs at least one entry in getProductTypeArray.
								// Example: types A and B with cards typed A, B, A give an A row of
								// two cards and a B row of one.
								for (int k = 0; k < cardsArray.size(); k++) {
									if(cardsArray.get(k).getProductTypeArray().get(0).equals(CannonData.issueType.get(j))){
										issueTypeArray.add(cardsArray.get(k));
									}
								}
								
								// Each row is a new horizontal RecyclerView with a grey background
								// and a height of 250 dp. setHasFixedSize tells it that adapter
								// changes do not alter its own size.
								RecyclerView recList = new RecyclerView(this);
								RecyclerView.LayoutParams paramsCards = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
								recList.setHasFixedSize(true);
								LinearLayoutManager llm = new LinearLayoutManager(this);
								llm.setOrientation(LinearLayoutManager.HORIZONTAL);
								recList.setLayoutManager(llm);
								recList.setItemAnimator(new DefaultItemAnimator());
					
								recList.setBackgroundColor(Color.parseColor("#e5e5e5"));
								
									// The title view is added before the list so it appears above
									// it; the list sits inside a RelativeLayout wrapper.
									productContainer.addView(pm);
									paramsCards.height = DimensionUtils.dpToPx(250,this);
									recList.setLayoutParams(paramsCards);
									thumbRecyclerAdapter = new ThumbRecyclerAdapter(c,issueTypeArray);
									recList.setAdapter(thumbRecyclerAdapter);
									recList.setItemAnimator(new DefaultItemAnimator());
									
									RelativeLayout rl = new RelativeLayout(this);
									productContainer.addView(rl);
									rl.addView(recList);
							}
						}else{
							// Single issue row, titled with the category name and holding the
							// whole issues list.
							ProductsModel pm = new ProductsModel(this);
							pm.getProductTitleTv().setText(CannonData.categoriesArray.get(i));
							pm.getSeeAllBtn().setOnClickListener(new View.OnClickListener(){
					
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(c, BigCoverActivity.class);
									intent.putExtra("productId", "-1");
									intent.putExtra("type", CannonData.categoriesArray.get(position));
									startActivity(intent);
								}
							});
							
							RecyclerView recList = new RecyclerView(this);
							RecyclerView.LayoutParams paramsCards = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
							recList.setHasFixedSize(true);
							LinearLayoutManager llm = new LinearLayoutManager(this);
							llm.setOrientation(LinearLayoutManager.HORIZONTAL);
							recList.setLayoutManager(llm);
							recList.setItemAnimator(new DefaultItemAnimator());
				
							recList.setBackgroundColor(Color.parseColor("#e5e5e5"));
							
							paramsCards.height = DimensionUtils.dpToPx(250,this);
							recList.setLayoutParams(paramsCards);
							thumbRecyclerAdapter = new ThumbRecyclerAdapter(c,cardsArray);
							recList.setAdapter(thumbRecyclerAdapter);
							recList.setItemAnimator(new DefaultItemAnimator());
							productContainer.addView(pm);
							RelativeLayout rl = new RelativeLayout(this);
							productContainer.addView(rl);
							rl.addView(recList);
						}
						
						}
				}else{
					// Any other category with cards gets a title and a RecyclerAdapter row added
					// straight to the container, without the RelativeLayout wrapper used for
					// issues.
					if(cardsArray.size()>0){
					ProductsModel pm = new ProductsModel(this);
					pm.getProductTitleTv().setText(CannonData.categoriesArray.get(i));
					pm.getSeeAllBtn().setOnClickListener(new View.OnClickListener(){
			
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(c, ProductsActivity.class);
							intent.putExtra("type", CannonData.categoriesArray.get(position));
							startActivity(intent);
						}
					});
					
					RecyclerView recList = new RecyclerView(this);
					RecyclerView.LayoutParams paramsCards = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					recList.setHasFixedSize(true);
					LinearLayoutManager llm = new LinearLayoutManager(this);
					llm.setOrientation(LinearLayoutManager.HORIZONTAL);
					recList.setLayoutManager(llm);
					recList.setItemAnimator(new DefaultItemAnimator());
		
					recList.setBackgroundColor(Color.parseColor("#e5e5e5"));
					
					if(CannonData.categoriesArray.get(i)!=c.getResources().getString(R.string.events))
						paramsCards.height = DimensionUtils.dpToPx(250,this);
					else
						paramsCards.height = DimensionUtils.dpToPx(250,this);
					recList.setLayoutParams(paramsCards);
					// Overwrites the static recyclerAdapter, so after the loop it refers to the
					// last row of this kind.
					recyclerAdapter = new RecyclerAdapter(c,cardsArray);
					recList.setAdapter(recyclerAdapter);
					recList.setItemAnimator(new DefaultItemAnimator());
					productContainer.addView(pm);
					productContainer.addView(recList);
				}
			}
		}
	}

	/**
	 * Refreshes only the adapter saved in recyclerAdapter. It needs populateLists to have created
	 * at least one non-issue row; otherwise that field is still null.
	 */
	public void notifyLists() {
		recyclerAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu){
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Any action bar item, including the home button set up in onCreate, toggles the sliding menu.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		slidingMenu.toggle();
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}
	
	/**
	 * Rebuilds the header pager and the menu for the new configuration; the timer guard in
	 * populateView keeps a second timer from being scheduled.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		populateView();
	}
	
	/**
	 * Sets up the header pager and its auto-slide timer, then rebuilds the menu entries and click
	 * handling. It runs from onCreate, onResume and onConfigurationChanged, so on first launch it
	 * runs twice. Clearing both lists first keeps entries from piling up on each run.
	 */
	public void populateView(){
		title.clear();
		menuLogo.clear();
		
		header = (HeaderModel) findViewById(R.id.header_pager);
		header.setScrollDurationFactor(3);
		
		// A new adapter is created on each call, so the header starts from fresh fragments every
		// time.
		mPagerAdapter = new HeaderSlidePagerAdapter(((FragmentActivity) c).getSupportFragmentManager());
		header.setAdapter(mPagerAdapter);
		header.setCurrentItem(50, false);
		header.setClipToPadding(false);
		int orientation = getResources().getConfiguration().orientation;
		
		 switch(orientation)
	        {
	            case Configuration.ORIENTATION_PORTRAIT:
	            	header.setPadding(0, 0, 0, 0);
	            	break;
	 
	            case Configuration.ORIENTATION_LANDSCAPE:
	            	header.setPadding(0,0, 0, 0);
	              break;
	        }
		
		// header auto-slides every 7 seconds
		if(!timerIsRunning){
			timerIsRunning = true;
			myTimer = new Timer();
			myTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					TimerMethod();
					
				}
			}, 0, 7000);
		}
		
		
		header.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	        public void onPageScrollStateChanged(int arg0) {}
	        public void onPageScrolled(int arg0, float arg1, int arg2) {}
	        public void onPageSelected(int arg0) {}
	    });
		
		// News and events appear only when their lists hold data. Maps, website, social and
		// downloads appear only when their enable flags are true. TV, issues and terms are always
		// added. Each title is added with its icon so the parallel lists stay the same length.
		if(CannonData.newsArray.size()>0){
			title.add(c.getResources().getString(R.string.news));
			menuLogo.add(c.getResources().getString(R.string.menu_news));
		}
	
		title.add(c.getResources().getString(R.string.psd_tv));
		menuLogo.add(c.getResources().getString(R.string.menu_videos));
		title.add(c.getResources().getString(R.string.povo_livre));
		menuLogo.add(c.getResources().getString(R.string.menu_issues));
		if(c.getResources().getBoolean(R.bool.enable_maps_in_menu))	{
			title.add(c.getResources().getString(R.string.maps));
			menuLogo.add(c.getResources().getString(R.string.menu_map));
		}
		if(CannonData.eventArray.size()>0){

		title.add(c.getResources().getString(R.string.events));
		menuLogo.add(c.getResources().getString(R.string.menu_calendar));
		}
		if(c.getResources().getBoolean(R.bool.enable_website_in_menu)){
			title.add(c.getResources().getString(R.string.website));
			menuLogo.add(c.getResources().getString(R.string.menu_website));
		}
		if(c.getResources().getBoolean(R.bool.enable_social_in_menu)){
			title.add(c.getResources().getString(R.string.social));
			menuLogo.add(c.getResources().getString(R.string.menu_social));
		}
		if(c.getResources().getBoolean(R.bool.enable_downloads_in_menu)){
			title.add(c.getResources().getString(R.string.downloads));
			menuLogo.add(c.getResources().getString(R.string.menu_downloads));
		}
		title.add(c.getResources().getString(R.string.terms));
		menuLogo.add(c.getResources().getString(R.string.menu_about));

		menuAdapter = new NewMenuListViewAdapter(this,title,menuLogo);
		menuList.setAdapter(menuAdapter);

		// Replaces the listener set in onCreate. Each branch closes the menu, sends a screen view,
		// then starts the target screen 350 ms later through a Handler on the UI thread, so the
		// menu begins sliding shut before the new screen opens. A label that matches no branch
		// does nothing.
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				// The clicked item's text selects the branch below.
				Object o = menuList.getItemAtPosition(position);
				String header = o.toString();
				
				System.out.println(header);
				
				if(header==c.getResources().getString(R.string.maps)){
					slidingMenu.toggle();
					t.setScreenName("Maps");
					t.send(new HitBuilders.ScreenViewBuilder().build());
					Handler handler = new Handler(); 
					handler.postDelayed(new Runnable() { 
						public void run() {
							Intent intent_map = new Intent(c, MapActivityDetail.class);
							startActivity(intent_map);
						} 
					}, 350);
						
				}else if(header==c.getResources().getString(R.string.website)){
					slidingMenu.toggle();
					t.setScreenName("Reservations");
					t.send(new HitBuilders.ScreenViewBuilder().build());
					Handler handler = new Handler(); 
					handler.postDelayed(new Runnable() { 
						public void run() {
							WebViewActivity.startWithUrl(c, getString(R.string.website_url));
						} 
					}, 350);
					
				
				}else if(header==c.getResources().getString(R.string.social)){
					slidingMenu.toggle();
					t.setScreenName("Social");
					t.send(new HitBuilders.ScreenViewBuilder().build());
					Handler handler = new Handler(); 
					handler.postDelayed(new Runnable() { 
						public void run() {
							Intent intent = new Intent(c, SocialMediaActivity.class);
							startActivity(intent);
						} 
					}, 350);
								
				}else if(header==c.getResources().getString(R.string.downloads)){
					slidingMenu.toggle();
					t.setScreenName("Downloads");
					t.send(new HitBuilders.ScreenViewBuilder().build());
					Handler handler = new Handler(); 
					handler.postDelayed(new Runnable() { 
						public void run() {
							Intent intent = new Intent(getBaseContext(),DownloadedMagazinesActivity.class); 
							startActivity(intent);
						} 
					}, 350);
				
				}else if(header==c.getResources().getString(R.string.terms)){
					slidingMenu.toggle();
					t.setScreenName("About");
					t.send(new HitBuilders.ScreenViewBuilder().build());
					Handler handler = new Handler(); 
					handler.postDelayed(new Runnable() { 
						public void run() {
							InfoActivity.startWithUrl(c, getString(R.string.info_url));
						} 
					}, 350);

				}else if (header==c.getResources().getString(R.string.psd_tv)) {
					slidingMenu.toggle();
					t.setScreenName(c.getResources().getString(R.string.psd_tv));
					t.send(new HitBuilders.ScreenViewBuilder().build());
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() { 
						public void run() {
							Intent intent = new Intent(c, ProductsActivity.class);
							intent.putExtra("productId", "-1");
							intent.putExtra("type", getResources().getString(R.string.psd_tv));
							intent.putExtra("productType",getResources().getString(R.string.psd_tv));
							startActivity(intent);
						}
					}, 350);
					
				}else if (header==c.getResources().getString(R.string.povo_livre)) {
					slidingMenu.toggle();
					t.setScreenName(c.getResources().getString(R.string.povo_livre));
					t.send(new HitBuilders.ScreenViewBuilder().build());
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() { 
						public void run() {
							Intent intent = new Intent(c, BigCoverActivity.class);
							// Passes productId 0 with the issues category, unlike the
							// ProductsActivity branches, which pass -1.
							intent.putExtra("productId", "0");
							intent.putExtra("type", getResources().getString(R.string.issues));				
							startActivity(intent);
						}
					}, 350);
					
				}else if (header==c.getResources().getString(R.string.news)) {
					slidingMenu.toggle();
					t.setScreenName(c.getResources().getString(R.string.news));
					t.send(new HitBuilders.ScreenViewBuilder().build());
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() { 
						public void run() {
							Intent intent = new Intent(c, ProductsActivity.class);
							intent.putExtra("productId", "-1");
							intent.putExtra("type", getResources().getString(R.string.news));
							intent.putExtra("productType",getResources().getString(R.string.news));
							startActivity(intent);
						}
					}, 350);
				}else if (header==c.getResources().getString(R.string.events)) {
					slidingMenu.toggle();
					t.setScreenName(c.getResources().getString(R.string.events));
					t.send(new HitBuilders.ScreenViewBuilder().build());
					Handler handler = new Handler(); 
					handler.postDelayed(new Runnable() { 
						public void run() {
							Intent intent = new Intent(c, ProductsActivity.class);
							intent.putExtra("productId", "-1");
							intent.putExtra("type", getResources().getString(R.string.events));
							intent.putExtra("productType",getResources().getString(R.string.events));
							startActivity(intent);
						}
					}, 350);
				}
			}
		});
	}
	
	 /**
	  * Scrolls the main column back to the top with animation.
	  */
	 public void resetScroll(){
	    	mainScroll.smoothScrollTo(0, 0);
	 }
	    
	/**
	 * Runs on the Timer's background thread. Views may only be touched on the UI thread, so it
	 * posts Timer_Tick there through the static context's activity.
	 */
	private void TimerMethod()
	{
		((Activity) c).runOnUiThread(Timer_Tick);

	}

	/**
	 * Moves the header to page and advances it, bounded by the size of CannonData.headerId. Once
	 * page exceeds that size, it is reset to 0 without moving, so the next tick shows item 0.
	 * Example with three ids: ticks show 1, 2 and 3, then one tick resets, then 0, 1, and so on.
	 */
	private Runnable Timer_Tick = new Runnable() {
		public void run() {
			System.out.println("page: "+page);
			if(page>CannonData.headerId.size())
				page=0;
			else{
				header.setCurrentItem(page);
				page++;
			}
		}
	};
	
	/**
	 * Supplies one header fragment for each entry of CannonData.headerPhoneImg. As a
	 * FragmentStatePagerAdapter, it drops fragments that move far off screen and keeps their saved
	 * state.
	 */
	private class HeaderSlidePagerAdapter extends FragmentStatePagerAdapter {
		private int mCount = CannonData.headerPhoneImg.size();
        public HeaderSlidePagerAdapter(FragmentManager fm) {
        	super(fm);
        }
 
        @Override
        public Fragment getItem(int position) {
        	return HeaderViewPagerSlideFragment.newInstance(CannonData.headerPhoneImg.get(position));
        }
 
        @Override
        public int getCount() {
            // The count is read from the list on each call, so it follows the list's current
            // length.
            return CannonData.headerPhoneImg.size();
        }
        
        @Override
        public float getPageWidth(int position) {
            // Each page takes the full pager width.
            return (1f);

        }
        }
	
	@Override
	public void onResume(){
		// Rebuilds the header and menu each time the screen returns, so menu entries reflect the
		// current data and resource flags.
		super.onResume();

		populateView();

	}
	
	@Override
	public void onStart(){
		super.onStart();
	}

	/**
	 * The header timer ends with the screen that started it, so the next screen starts its own.
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if(myTimer != null){
			myTimer.cancel();
			timerIsRunning = false;
		}
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	 /**
	  * Both helpers can be called from any thread: they post the IssueRecyclerAdapter update to
	  * the UI thread, where view changes must happen.
	  */
	 public void updateProgress(final IssueRecyclerAdapter.ListAdapterHolder v,final int progress){
			System.out.println("View: "+v.toString());
	        	runOnUiThread(new Runnable() {
	        		public void run() {
	        			IssueRecyclerAdapter.updateProgress(v, progress);
	        		}
	        	});
	    }
	    public void updateButton(final IssueRecyclerAdapter.ListAdapterHolder v,Magazine magazine, String string){
	    	runOnUiThread(new Runnable() {
	    		public void run() {
	    		IssueRecyclerAdapter.setReadBtn(v);
	    		}
	    	});
	    }
	
	/**
	 * Recursively sets the ProximaNova font on each TextView under v, descending into every
	 * ViewGroup child. Each nested call has its own try, so a failure on one view is ignored and
	 * its siblings are still processed. The font is loaded from assets again for each text view.
	 */
	public static void overrideFonts(final Context context, final View v) {
	    try {
	        if (v instanceof ViewGroup) {
	            ViewGroup vg = (ViewGroup) v;
	            for (int i = 0; i < vg.getChildCount(); i++) {
	                View child = vg.getChildAt(i);
	                overrideFonts(context, child);
	            }
	        } else if (v instanceof TextView) {
	        	((TextView) v).setTypeface(Typeface.createFromAsset(c.getAssets(),"fonts/ProximaNova-Reg.otf"));
	        } else if (v instanceof EditText ) {
	        	((EditText) v).setTypeface(Typeface.createFromAsset(c.getAssets(),"fonts/ProximaNova-Reg.otf"));
	        }
	    } catch (Exception e) {
	    }	
	}
	
	/**
	 * Reports through the static resp and taskComplete flags instead of a return value. Without a
	 * connected Wi-Fi network, it sets them at once to false and true; otherwise the background
	 * task sets them later. Callers wait for taskComplete before reading resp.
	 */
	public void isInternetAccessible(Context context)
    {  
    	if (isWifiAvailable())
        {
    		ConnectivityCheckTask connectivityCheck = new ConnectivityCheckTask();
            connectivityCheck.execute();
        }else{
        	taskComplete=true;
    		resp=false;
        }
         
   }
    
    /**
     * True only when the Wi-Fi network exists and is connected, so mobile data alone gives false.
     * Needs the static context c to be set.
     */
    private static boolean isWifiAvailable()
    {
    	ConnectivityManager connManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi != null && wifi.isConnected();

    }
    
    /**
     * Runs the HTTP check off the UI thread, since Android does not allow network calls on the
     * main thread.
     */
    private class ConnectivityCheckTask extends AsyncTask<Void, Void, Void> {
        // checks whether google.com answers with HTTP 200

        @Override
        protected void onPreExecute()
        {
 
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try
            {
                URL url = new URL("http://www.google.com");
                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                urlc.setRequestProperty("User-Agent", "Test");
                urlc.setRequestProperty("Connection", "close");
                // Gives up on connecting after 1.5 seconds. The resulting timeout is an
                // IOException, so it lands in the failure branch.
                urlc.setConnectTimeout(1500);
                urlc.connect();
                // resp is true only for status 200. If an IOException occurs, resp is false.
                resp = urlc.getResponseCode() == HttpURLConnection.HTTP_OK;
                urlc.disconnect();
                taskComplete=true;
            } catch (IOException e)
            {
                resp=false;
                taskComplete=true;
            }
            // Each path through the try ends with taskComplete set, so a waiting caller is
            // released whether the request succeeded or threw an IOException.
            taskComplete=true;
           
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            // Runs on the UI thread after doInBackground returns; the flag is already set by then.
            taskComplete=true;
           
        }
    }
    
}
