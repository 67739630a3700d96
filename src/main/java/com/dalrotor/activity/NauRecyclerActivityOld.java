/*
 * Builds a home screen with an endlessly cycling header pager, a navigation drawer list and, for
 * each name in CannonData.categoriesArray, a title row followed by a horizontal RecyclerView of
 * cards. onCreate first sets shared statics (context, font, animations, analytics tracker, image
 * loader configuration). It then calls populateView to fill the pager and drawer list and start
 * the header timer, wires the drawer toggle, and finally calls populateLists to build the category
 * rows inside productContainer. The static recyclerAdapter ends up holding the adapter of the last
 * row added, and notifyLists works only through it. Drawer clicks are matched by label and acted
 * on through chained delayed runnables. onDestroy cancels the timer started in populateView.
 */
package com.dalrotor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dalrotor.DalroTorApplication;
import com.dalrotor.adapter.CardsAdapter;
import com.dalrotor.adapter.HeaderSlideFragment;
import com.dalrotor.adapter.NewMenuListViewAdapter;
import com.dalrotor.adapter.ProductListAdapter;
import com.dalrotor.adapter.RecyclerAdapter;
import com.dalrotor.aicep.R;
import com.dalrotor.asyncs.CannonData;
import com.dalrotor.model.CoursesModel;
import com.dalrotor.model.Magazine;
import com.dalrotor.model.ProductsModel;
import com.dalrotor.utils.DimensionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class NauRecyclerActivityOld extends ActionBarActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	// Conts
	public static ImageLoaderConfiguration config;
	/**
	 * Static reference to the most recently created instance, assigned in onCreate; TimerMethod
	 * casts it to Activity and populateView casts it to FragmentActivity.
	 */
	public static Context c;
	public static Animation slideUpIn, slideDownOut;
	/**
	 * Static, so it outlives this instance; onCreate resets it to false each time.
	 */
	public static boolean seeAll = false;
	public static boolean phone = false;
	public static ScrollView mainScroll;
	public static Typeface fontAwesome, fontProxima;
	public static Tracker t;
	public static String token = "";

	/**
	 * Reassigned for every category row that has cards, so after populateLists it points at the
	 * adapter of the last non-empty row.
	 */
	public static RecyclerAdapter recyclerAdapter;

	// Menu
	private DrawerLayout mDrawerLayout;
	private ListView menuList;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	public static String text;
	private ArrayList<String> menuLabel = new ArrayList<String>();
	private ArrayList<String> menuIcon = new ArrayList<String>();
	private ActionBar ab;
	private Drawable mActionBarBackgroundDrawable;

	// Header
	private ViewPager header;
	/**
	 * Multiplier for the header pager's page count: with 4 header images the pager reports 400
	 * pages.
	 */
	public static int LOOPS_COUNT = 100;
	/**
	 * Set to true by populateLists before it builds the rows.
	 */
	public static boolean first = false;
	private PagerAdapter mPagerAdapter;

	// UserBox
	public RelativeLayout userBox, courseStateBar, courseProgressBar;
	public static TextView menuUsername;
	public static ImageView menuLoginAvatar;

	// Product List
	private ArrayList<CoursesModel> cardsArray = new ArrayList<CoursesModel>();
	private CardsAdapter coursesAdapter;
	private ArrayList<ProductsModel> productsArray = new ArrayList<ProductsModel>();
	private ProductListAdapter productAdapter;
	private LinearLayout productContainer;
	private ProductListAdapter productsAdapter;

	// Image Loader
	private DisplayImageOptions options;

	// Stuff
	public static String action;
	/**
	 * Background timer created in populateView and cancelled in onDestroy.
	 */
	private Timer myTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before setContentView adds content. The overlay lets
		// the layout run under the action bar, whose background becomes the shadow_top drawable
		// below.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_nau);

		// Must come before the image loader configuration, populateView and populateLists, which
		// all read the static c.
		c = this;

		ab = getSupportActionBar();
		ab.setTitle("");
		ab.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.shadow_top));

		// Cleared here because a static keeps the value left by an earlier instance.
		seeAll = false;

		// Every creation of this screen sends one "Active" event and one "home" screen view.
		t = ((DalroTorApplication) getApplication())
				.getTracker(DalroTorApplication.TrackerName.APP_TRACKER);
		t.send(new HitBuilders.EventBuilder().setCategory("Application Android")
				.setAction("Active").setLabel("App").build());

		t.setScreenName("home");
		t.send(new HitBuilders.ScreenViewBuilder().build());

		fontAwesome = Typeface.createFromAsset(c.getAssets(),
				"fonts/fontawesome-webfont.ttf");

		slideUpIn = AnimationUtils.loadAnimation(this, R.anim.slide_up_in);
		slideDownOut = AnimationUtils.loadAnimation(this, R.anim.slide_down_out);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// Keeps only one decoded size of each image in the memory cache; the singleton loader is
		// initialised with this configuration.
		config = new ImageLoaderConfiguration.Builder(c)
				.denyCacheImageMultipleSizesInMemory().build();
		ImageLoader.getInstance().init(config);

		menuList = (ListView) findViewById(R.id.menu_list);
		menuLoginAvatar = (ImageView) findViewById(R.id.menu_login_avatar);
		mTitle = mDrawerTitle = getTitle();

		// Menu
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// Main Scroll
		mainScroll = (ScrollView) findViewById(R.id.main_scroll);

		// Declare Product Containers

		productContainer = (LinearLayout) findViewById(R.id.product_container);

		mainScroll.getViewTreeObserver().addOnScrollChangedListener(
				new ViewTreeObserver.OnScrollChangedListener() {
					public void onScrollChanged() {
						mainScroll.getScrollY();
					}
				});

		// Must run after menuList is found, because it sets the drawer list adapter.
		populateView();

		// The second toggle built below replaces this one both as the drawer listener and in
		// mDrawerToggle, so only its callbacks run; unlike these, they do not call
		// invalidateOptionsMenu.
		mDrawerToggle = new ActionBarDrawerToggle(this, /* host activity */
		mDrawerLayout, /* DrawerLayout object */
		0, /* "open drawer" description */
		0 /* "close drawer" description */
		) {

			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				ab.setTitle("");
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {

				super.onDrawerOpened(drawerView);
				ab.setTitle("");
				invalidateOptionsMenu();
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);

		mDrawerToggle = new ActionBarDrawerToggle(this, /* host activity */
		mDrawerLayout, /* DrawerLayout object */
		0, /* "open drawer" description */
		0 /* "close drawer" description */
		) {

			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				ab.setTitle("");
			}

			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				ab.setTitle("");
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// Together with mDrawerToggle.onOptionsItemSelected, this makes the home button open and
		// close the drawer.
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);

		menuLoginAvatar.setClickable(true);

		menuList.setOnItemClickListener(this);

		// Runs last, once productContainer has been found and the statics it reads are set.
		populateLists();

	}

	/**
	 * For each category name, builds a ProductsModel title row and a RecyclerView 200 dp high that
	 * scrolls sideways. It picks the card list by comparing the name with six string resources,
	 * and adds both views to productContainer only if that list is non-empty.
	 */
	public void populateLists() {

		first = true;

		for (int i = 0; i < CannonData.categoriesArray.size(); i++) {

			// getViews
			RecyclerView recList = new RecyclerView(this);
			RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
					RecyclerView.LayoutParams.MATCH_PARENT,
					RecyclerView.LayoutParams.WRAP_CONTENT);

			// Get Texts

			final int position = i;
			ProductsModel pm = new ProductsModel(this);
			pm.getProductTitleTv().setText(CannonData.categoriesArray.get(i));
			pm.getSeeAllBtn().setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					Intent intent = new Intent(c, ProductsActivity.class);
					intent.putExtra("type", CannonData.categoriesArray.get(position));
					startActivity(intent);

				}

			});



			// Views Settings
			params.height  = DimensionUtils.dpToPx(200, this);
			recList.setLayoutParams(params);
			recList.setHasFixedSize(true);

			LinearLayoutManager llm = new LinearLayoutManager(this);
			llm.setOrientation(LinearLayoutManager.HORIZONTAL);
			recList.setLayoutManager(llm);
			recList.setItemAnimator(new DefaultItemAnimator());
			recList.setBackgroundColor(Color.parseColor("#ffffff"));




			// cardsArray is a field and is not reset on each pass. A name matching none of the six
			// resources keeps the list chosen for the previous category; before any match it is
			// the initial empty list, so that row is skipped.
			if (c.getResources().getString(R.string.services).equals(CannonData.categoriesArray.get(i)))
			{
				cardsArray = CannonData.servicesArray;
			}

			if (c.getResources().getString(R.string.news).equals(CannonData.categoriesArray.get(i)))
			{
				cardsArray = CannonData.newsArray;
			}

			if (c.getResources().getString(R.string.issues).equals(CannonData.categoriesArray.get(i)))
			{
				cardsArray = CannonData.issuesArray;
			}

			if (c.getResources().getString(R.string.places).equals(CannonData.categoriesArray.get(i)))
			{
				cardsArray = CannonData.placeArray;
			}

			if (c.getResources().getString(R.string.events).equals(CannonData.categoriesArray.get(i)))
			{
				cardsArray = CannonData.eventArray;
			}

			if (c.getResources().getString(R.string.youtube_tag).equals(CannonData.categoriesArray.get(i)))
			{
				cardsArray = CannonData.youtubeArray;
			}


			// An empty list means neither the title row nor the RecyclerView is added for this
			// category.
			if(cardsArray.size()>0)
			{
				recyclerAdapter = new RecyclerAdapter(c, cardsArray);
				recList.setAdapter(recyclerAdapter);
				recList.setItemAnimator(new DefaultItemAnimator());

				productContainer.addView(pm);
				productContainer.addView(recList);
			}


		}
	}

	/**
	 * Refreshes only the adapter assigned last in populateLists. If no row had cards,
	 * recyclerAdapter is whatever an earlier instance left, or null.
	 */
	public void notifyLists() {

		recyclerAdapter.notifyDataSetChanged();

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		return super.onPrepareOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Lets the toggle handle the home button before normal menu handling.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Aligns the drawer indicator with the drawer's open or closed state after any state
		// restore.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Stores the tapped label and closes the drawer. After 300 ms it compares the label with fixed
	 * English strings; a matching branch then posts a further 350 ms runnable. Only "My Library"
	 * does work there: it records a screen view and opens DownloadedMagazinesActivity. Drawer
	 * labels come from string resources, so they match only if those resources hold exactly these
	 * texts.
	 */
	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {

		Object o = menuList.getItemAtPosition(position);

		// Static and read when the delayed runnable runs, so a second tap within 300 ms overwrites
		// the first label.
		text = o.toString();

		mDrawerLayout.closeDrawers();

		mDrawerLayout.postDelayed(new Runnable() {
			@Override
			public void run() {

				if ("My Plan".equals(text)) {

					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {

						}
					}, 350);

				}

				if ("My Library".equals(text)) {

					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {

							t.setScreenName("mylibrary");
							t.send(new HitBuilders.ScreenViewBuilder().build());

							Intent intent = new Intent(getBaseContext(),
									DownloadedMagazinesActivity.class);
							startActivity(intent);

						}
					}, 350);

				}

				if ("terms".equals(text))

				{

					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {

						}
					}, 350);

				}

				if ("Social".equals(text)) {

					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {

						}
					}, 350);

				}

				if ("Events".equals(text)) {

					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {

						}
					}, 350);

				}

				if ("Courses".equals(text))

				{

					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {

						}
					}, 350);

				}

				if ("My Courses".equals(text)) {

					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {

						}
					}, 350);
				}
			}
		}, 300);

	}

	/**
	 * Clears the two menu lists first, so calling it again does not duplicate drawer entries.
	 */
	public void populateView() {

		menuLabel.clear();
		menuIcon.clear();

		// VIEW PAGER

		header = (ViewPager) findViewById(R.id.header_pager);
		// ActionBarActivity is a FragmentActivity, so the cast of c gives the support fragment
		// manager the pager adapter needs.
		mPagerAdapter = new HeaderSlidePagerAdapter(
				((FragmentActivity) c).getSupportFragmentManager());
		header.setAdapter(mPagerAdapter);

		// Starts 50 pages in so the user can swipe backwards as well. With 3 images, page 50 shows
		// image 50 % 3 = 2.
		header.setCurrentItem(0 + 50, false);

		header.setClipToPadding(false);
		// Both orientations currently get zero padding.
		switch (getResources().getConfiguration().orientation) {
		case Configuration.ORIENTATION_LANDSCAPE: {
			header.setPadding(0, 0, 0, 0);
			break;
		}
		case Configuration.ORIENTATION_PORTRAIT: {
			header.setPadding(0, 0, 0, 0);

			break;
		}

		}

		// END OF VIEW PAGER

		menuLabel.add(c.getResources().getString(R.string.maps));
		menuIcon.add(c.getResources().getString(R.string.menu_map));
		menuLabel.add(c.getResources().getString(R.string.website));
		menuIcon.add(c.getResources().getString(R.string.menu_website));
		menuLabel.add(c.getResources().getString(R.string.social));
		menuIcon.add(c.getResources().getString(R.string.menu_social));
		menuLabel.add(c.getResources().getString(R.string.downloads));
		menuIcon.add(c.getResources().getString(R.string.menu_downloads));
		menuLabel.add(c.getResources().getString(R.string.terms));
		menuIcon.add(c.getResources().getString(R.string.menu_about));

		NewMenuListViewAdapter menuAdapter = new NewMenuListViewAdapter(this,
				menuLabel, menuIcon);

		menuList.setAdapter(menuAdapter);

		// VIEWPAGER TIMER

		myTimer = new Timer();
		myTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				TimerMethod();
			}
		}, 0, 7000);

		header.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				ViewPager v = (ViewPager) header.getChildAt(position);
				System.out
						.println((ViewPager) header.getChildAt(position));
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		}

		);

	}

	/**
	 * Smoothly scrolls the main scroll view back to the top.
	 */
	public void resetScroll() {
		mainScroll.smoothScrollTo(0, 0);
	}

	// VIEW PAGER STUFF

	private class HeaderSlidePagerAdapter extends FragmentStatePagerAdapter {

		private int mCount = CannonData.headerPhoneImg.size();

		public HeaderSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Wraps the page index into the image list. With 4 images, page 57 gives image 57 % 4 = 1.
		 */
		@Override
		public Fragment getItem(int position) {

			if (CannonData.headerPhoneImg != null && CannonData.headerPhoneImg.size() > 0) {
				position = position % CannonData.headerPhoneImg.size();
			}

			return HeaderSlideFragment.newInstance(CannonData.headerPhoneImg.get(position));

		}

		@Override
		public int getCount() {

			// Reports the image count times LOOPS_COUNT, or 1 when the list is null or empty. For
			// example, 5 images give 500 pages.
			return (CannonData.headerPhoneImg != null && CannonData.headerPhoneImg.size() > 0) ? CannonData.headerPhoneImg
					.size() * LOOPS_COUNT : 1;

		}

		@Override
		public float getPageWidth(int position) {

			// Each page fills the whole pager width.
			return 1.0f;

		}

	}

	/**
	 * Called on the timer thread; posts Timer_Tick through the static c, which is the most
	 * recently created instance.
	 */
	private void TimerMethod() {
		((Activity) c).runOnUiThread(Timer_Tick);
	}

	private Runnable Timer_Tick = new Runnable() {
		public void run() {

			// This method runs in the same thread as the UI.

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	/**
	 * The header timer ends with the screen that started it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		myTimer.cancel();
	}

	public void notifyAdapter() {

	}

	/**
	 * May be called from a background thread; it posts the progress update to the UI thread, where
	 * the static RecyclerAdapter.updateProgress applies it to the given holder.
	 */
	public void updateProgress(final RecyclerAdapter.ListAdapterHolder v, final int progress) {
		System.out.println("View: " + v.toString());
		runOnUiThread(new Runnable() {
			public void run() {
				RecyclerAdapter.updateProgress(v, progress);
			}
		});
	}

	/**
	 * Posts RecyclerAdapter.setReadBtn on the holder to the UI thread. Only v is passed on.
	 */
	public void updateButton(final RecyclerAdapter.ListAdapterHolder v, final Magazine m,
			final String buttonText) {
		runOnUiThread(new Runnable() {
			public void run() {
				RecyclerAdapter.setReadBtn(v);

			}
		});
	}

}
