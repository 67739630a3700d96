/*
 * Shows one issue from the shared issue list as a large cover with its title, subtitle,
 * description and a download, cancel or read button, plus horizontal card lists below and a left
 * sliding menu. onCreate filters CannonData.issuesArray by the "productType" extra and picks the
 * card matching "productId". It then fills the cover views, and populateView and populateLists
 * build the menu and the card lists and set the button state. Many views, the adapter and the
 * image loader sit in public static fields shared with IssueRecyclerAdapter and with any other
 * instance of this screen. onPause saves the shown item, and onResume rebinds the statics to this
 * instance when another one has taken them.
 */
package com.dalrotor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalrotor.DalroTorApplication;
import com.dalrotor.adapter.IssueRecyclerAdapter;
import com.dalrotor.adapter.NewMenuListViewAdapter;
import com.dalrotor.aicep.R;
import com.dalrotor.asyncs.CannonData;
import com.dalrotor.model.CircularCounter;
import com.dalrotor.model.CoursesModel;
import com.dalrotor.model.Magazine;
import com.dalrotor.utils.DimensionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class BigCoverActivity extends ActionBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Handler handler;
	private Runnable r;
	/**
	 * Points at the instance that last ran onCreate or a reclaiming onResume; onResume compares it
	 * with this to learn whether another cover replaced the shared statics.
	 */
	public static Context c;

	public static LinearLayoutManager llm;
	public static IssueRecyclerAdapter adapter;
	/**
	 * Result of hasImmersive, filled on the first call and kept for the whole process together
	 * with the cached flag.
	 */
	private static boolean hasImmersive;
	private ActionBar ab;
	public static RecyclerView recList;
	public static Tracker t;

	public static ImageView issueCover;
	private int height;
	public static TextView issueTitle;
	public static TextView issueSubtitle;
	public static TextView issueDescription;
	public static RelativeLayout actionBtn;
	public static TextView actionBtnTxt;
	private RelativeLayout issuesList;
	private LinearLayout mainLayout;
	public static ImageView bgCover;
	public static Typeface miFont;

	private ListView menuList;
	private NewMenuListViewAdapter menuAdapter;

	private SlidingMenu slidingMenu;

	private String type;
	private String productId;
	private String productType = "";
	/**
	 * Position of the displayed card inside cardsArray; populateLists reads it to pick the current
	 * item and button state.
	 */
	public static int productIndex;
	private CoursesModel issue;
	// The issue this screen showed when another screen covered it.
	private CoursesModel shownItem;
	/**
	 * Either a filtered list built in onCreate or, with no product type, the very same list object
	 * as CannonData.issuesArray, so changes to one then show in the other.
	 */
	private ArrayList<CoursesModel> cardsArray = new ArrayList<CoursesModel>();

	/**
	 * Parallel to menuLogo: entry i of each list describes the same menu row.
	 */
	private ArrayList<String> title = new ArrayList<String>();
	private ArrayList<String> menuLogo = new ArrayList<String>();

	public static ImageLoaderConfiguration config;
	public static ImageLoader imageLoader;
	public static DisplayImageOptions options;

	private RelativeLayout sampleBtn;

	private static boolean cached = false;

	/**
	 * Progress ring for the action button, made visible only while the shown issue is downloading.
	 */
	public static CircularCounter meter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_cover);

		// A resource flag locks the screen to portrait on builds that set it.
		if(getResources().getBoolean(R.bool.portrait_only)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		mainLayout = (LinearLayout)findViewById(R.id.main_layout);

		boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

		// Leave room for on-screen navigation keys
		if(!hasMenuKey && !hasBackKey)
			mainLayout.setPadding(0, 0, 0, DimensionUtils.dpToPx(55, this));


		// Set before the action bar setup, which already reads resources through c.
		c = this;

		ab = getSupportActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowTitleEnabled(false);
		ab.setTitle("");
		ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.shadow_top)); 
		ab.setHomeAsUpIndicator(c.getResources().getDrawable(R.drawable.ic_menu_white_24dp));
		// Replaces the default enter animation of this screen with a flip in from the right while
		// the previous one fades.
		overridePendingTransition(R.anim.flip_right_in, R.anim.fade_out);

		// Keeps one cached size per image in memory and loads images on two threads.
		config = new ImageLoaderConfiguration.Builder(c)
		.denyCacheImageMultipleSizesInMemory()
		.threadPoolSize(2)
		.build();

		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();

		BitmapFactory.Options resizeOptions = new BitmapFactory.Options();
		resizeOptions.inSampleSize = 10;
		resizeOptions.inScaled = true;

		// Waits 150 ms, shows a transparent placeholder, fades the image in over 250 ms and
		// decodes as RGB_565 (2 bytes per pixel) to save memory; results are cached in memory and
		// on disk.
		options = new DisplayImageOptions.Builder()
		.delayBeforeLoading(150)
		.showImageOnLoading(android.R.color.transparent)
		.displayer(new FadeInBitmapDisplayer(250))
		.resetViewBeforeLoading(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.EXACTLY)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();

		// Get tracker.
		t = ((DalroTorApplication) getApplication()).getTracker(DalroTorApplication.TrackerName.APP_TRACKER);

		// Send an "active" event.
		t.send(new HitBuilders.EventBuilder().setCategory("Application Android").setAction("Active").setLabel("App").build());

		// Icon font kept in a static field so other code can draw menu glyphs with it.
		miFont = Typeface.createFromAsset(c.getAssets(), "fonts/mobinteg_icons.ttf");

		// The menu opens by dragging from the screen edge, is 240 dp wide, fades its content by
		// 35% and is attached to the whole window, so it also slides the action bar.
		slidingMenu = new SlidingMenu(this); 
		slidingMenu.setMode(SlidingMenu.LEFT); 
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setShadowWidthRes(R.dimen.medium_button_padding); 
		slidingMenu.setShadowDrawable(R.drawable.shadow_menu); 
		slidingMenu.setBehindWidth(DimensionUtils.dpToPx(240, c));
		slidingMenu.setFadeDegree(0.35f); 
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		slidingMenu.setMenu(R.layout.slidingmenu);

		issuesList = (RelativeLayout)findViewById(R.id.issues_list); 
		issueCover = (ImageView)findViewById(R.id.issue_image);
		issueTitle = (TextView)findViewById(R.id.issue_title);
		issueSubtitle = (TextView)findViewById(R.id.issue_subtitle);
		issueDescription = (TextView)findViewById(R.id.issue_description);
		actionBtnTxt = (TextView)findViewById(R.id.action_btn_text);
		actionBtn = (RelativeLayout)findViewById(R.id.action_btn);
		actionBtn.setOnClickListener(this);
		bgCover = (ImageView)findViewById(R.id.bg_cover);

		// When system bars take screen space, the issues list gets layout weight 30 instead of 40,
		// leaving more of the height to the cover.
		if(hasImmersive(this))
			issuesList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 30));
		else
			issuesList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 40));

		// Missing keys fall back to "issues", "-1" and null; a null product type means no
		// filtering.
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			type = extras.getString("type", "issues");
			productId = extras.getString("productId", "-1");
			productType = extras.getString("productType", null);
		}

		// Each issue is added once per entry in its product type list that equals productType, so
		// an issue listing the type twice appears twice.
		cardsArray.clear();
		int size = CannonData.issuesArray.size();
		if(productType != null){
			for(int j = 0; j < size; j++){
				for(int k = 0; k < CannonData.issuesArray.get(j).getProductTypeArray().size(); k++){
					if(CannonData.issuesArray.get(j).getProductTypeArray().get(k).equals(productType)){
						cardsArray.add(CannonData.issuesArray.get(j));
					}
				}
			}
		} else {
			// No copy is made here: the shared list itself becomes cardsArray.
			cardsArray = CannonData.issuesArray;
		}

		// "-1", or an id not in the filtered list, selects the first card. Otherwise the matching
		// card's position in the filtered list becomes productIndex.
		productIndex = 0;
		if(!productId.equals("-1")){
			int j = 0;
			for(CoursesModel product : cardsArray){
				if(product.getCourseId().equals(productId)){
					issue = product;
					productIndex = j;
					break;
				}
				j++;
			}
		} else {
			productIndex = 0;
		}

		// cardsArray must hold at least one card here, or get(productIndex) throws
		// IndexOutOfBoundsException.
		issueTitle.setText(cardsArray.get(productIndex).getTitle());
		issueSubtitle.setText(cardsArray.get(productIndex).getSubtitle());
		// A non-empty description is rendered as HTML; an empty one just clears the field.
		if(cardsArray.get(productIndex).getDescription().length() > 0)
			issueDescription.setText(Html.fromHtml(cardsArray.get(productIndex).getDescription()));
		else
			issueDescription.setText("");

		// The same image URL feeds both the sharp foreground cover and the background image.
		ImageLoader.getInstance().displayImage(cardsArray.get(productIndex).getCourseImgUrl(), issueCover, options, new SimpleImageLoadingListener() {
		});
		ImageLoader.getInstance().displayImage(cardsArray.get(productIndex).getCourseImgUrl(), bgCover, options, new SimpleImageLoadingListener() {
		});


		// All three rings take the first entry of the colors array; the ring background is a
		// semi-transparent grey.
		String[] colors = getResources().getStringArray(R.array.colors);
		meter = (CircularCounter) findViewById(R.id.meter);
		//				************
		//				COLORS
		//				************
		meter.setFirstWidth(getResources().getDimension(R.dimen.first))
		.setFirstColor(Color.parseColor(colors[0]))
		.setSecondWidth(getResources().getDimension(R.dimen.second))
		.setSecondColor(Color.parseColor(colors[0]))
		.setThirdWidth(getResources().getDimension(R.dimen.third))
		.setThirdColor(Color.parseColor(colors[0]))
		.setBackgroundColor(Color.parseColor("#aa888888"));

		// Keep the cover's aspect ratio based on its measured height
		ViewTreeObserver vto = issueCover.getViewTreeObserver(); 
		// Runs before every draw and sets the width from the measured height, e.g. a height of 500
		// px gives a width of 370 px; returning true lets the draw go ahead.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() { 
			@Override 
			public boolean onPreDraw() { 
				height = issueCover.getMeasuredHeight();
				issueCover.getLayoutParams().width = (int) (height * 0.74);
				return true; 
			} 
		});

		menuList = (ListView) findViewById(R.id.menu1);
		menuList.setOnItemClickListener(this);

		// populateView needs menuList, assigned just above, and replaces the listener set on it
		// there.
		populateView();
		populateLists();
	}

	/**
	 * Reports whether the default display's real size exceeds its usable size, which happens when
	 * system bars such as on-screen navigation keys take space. Below API 19 it answers false
	 * without measuring. The first answer is cached in static fields, so later rotation or another
	 * context does not change it.
	 */
	@SuppressLint("NewApi")
	public static boolean hasImmersive(Context ctx) {
		if (!cached) {
			if (Build.VERSION.SDK_INT < 19) {
				hasImmersive = false;
			}
			else {
				Display d = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

				DisplayMetrics realDisplayMetrics = new DisplayMetrics();
				d.getRealMetrics(realDisplayMetrics); 

				int realHeight = realDisplayMetrics.heightPixels;
				int realWidth = realDisplayMetrics.widthPixels;

				DisplayMetrics displayMetrics = new DisplayMetrics();
				d.getMetrics(displayMetrics);

				int displayHeight = displayMetrics.heightPixels;
				int displayWidth = displayMetrics.widthPixels;

				// For example a real height of 1920 px against a usable height of 1794 px gives
				// true; equal sizes in both directions give false.
				hasImmersive = (realWidth > displayWidth) || (realHeight > displayHeight);
			}
			cached = true;
		}
		return hasImmersive;
	}

	/**
	 * Menu taps do not arrive here, because populateView installs its own listener on menuList
	 * after onCreate sets this one.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * Callers may be on a worker thread; the holder is updated only inside the posted runnable on
	 * the UI thread.
	 */
	public void updateProgress(final IssueRecyclerAdapter.ListAdapterHolder view, final int downloadProgress){
		BigCoverActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IssueRecyclerAdapter.updateProgress(view, downloadProgress);
			}});
	}

	/**
	 * Posts the switch of the given holder to its read state onto the UI thread.
	 */
	public void updateButton(final IssueRecyclerAdapter.ListAdapterHolder view, Magazine magazine, String buttonLabel){
		BigCoverActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IssueRecyclerAdapter.setReadBtn(view);
			}});
	}

	/**
	 * Adds one horizontal RecyclerView per category, each with its own adapter over the same
	 * cardsArray. After the loop the static recList and adapter point at the last list created. It
	 * then publishes cardsArray and the current item to IssueRecyclerAdapter and sets the action
	 * button from the current issue's download state.
	 */
	public void populateLists(){

		for(int i = 0; i < CannonData.categoriesArray.size(); i++){

			recList = new RecyclerView(this);
			RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
			// Margins here are in pixels, so the 5 is not scaled by screen density.
			params.setMargins(5, 0, 0, 0);
			recList.setLayoutParams(params);

			recList.setHasFixedSize(true);
			llm = new LinearLayoutManager(this);
			llm.setOrientation(LinearLayoutManager.HORIZONTAL);
			recList.setLayoutManager(llm);
			recList.setItemAnimator(new DefaultItemAnimator());	
			recList.setBackgroundColor(Color.parseColor("#eeeeee"));

			adapter = new IssueRecyclerAdapter(c, cardsArray);
			recList.setAdapter(adapter);
			recList.setItemAnimator(new DefaultItemAnimator());	

			issuesList.addView(recList);
		}
		// The adapter's static items and currentItem must be set before any click reaches
		// IssueRecyclerAdapter through the action button.
		IssueRecyclerAdapter.items = cardsArray;
		IssueRecyclerAdapter.currentItem = IssueRecyclerAdapter.items.get(productIndex);

		CoursesModel cm = cardsArray.get(productIndex);
		String issueId = cm.getCourseId();
		String magazineTitle = cm.getTitle();
		String magazineSubtitle = cm.getSmallDescription();

		String magazineFilepath = cm.getFileName();
		// Keeps the part after "<magazine name>/": a file name "files/Mag/issue1.pdf" with
		// magazine name "Mag" gives "issue1.pdf". Without that separator index 1 throws, and the
		// name is used as a regular expression.
		magazineFilepath = magazineFilepath.split(DalroTorApplication.getMagazineName(c)+"/")[1];

		Magazine magazine = new Magazine(magazineFilepath, magazineTitle, magazineSubtitle, issueId, "", c);

		// Downloaded shows green "read", downloading shows red "cancel" with the progress ring,
		// anything else shows blue "download"; onClick later relies on these labels.
		if(magazine.isDownloaded()){
			actionBtn.setBackgroundResource(R.drawable.button_selection_green);
			actionBtnTxt.setText(c.getResources().getString(R.string.read));
			meter.setVisibility(View.GONE);
		} else if (magazine.isDownloading()) {
			actionBtn.setBackgroundResource(R.drawable.button_selection_red);
			actionBtnTxt.setText(c.getResources().getString(R.string.cancel));
			meter.setVisibility(View.VISIBLE);
		} else {
			actionBtn.setBackgroundResource(R.drawable.button_selection_blue);
			actionBtnTxt.setText(c.getResources().getString(R.string.download));
			meter.setVisibility(View.GONE);
		}

		// Only the last list created is scrolled back to its first card.
		recList.scrollToPosition(0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) { 
		slidingMenu.toggle();
		return super.onOptionsItemSelected(item); 
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onResume() {

		// A cover opened over this one took the shared statics; this one takes them back, with
		// its own views, list and the issue it showed.
		if (c != this) {
			c = this;
			issueCover = (ImageView)findViewById(R.id.issue_image);
			issueTitle = (TextView)findViewById(R.id.issue_title);
			issueSubtitle = (TextView)findViewById(R.id.issue_subtitle);
			issueDescription = (TextView)findViewById(R.id.issue_description);
			actionBtnTxt = (TextView)findViewById(R.id.action_btn_text);
			actionBtn = (RelativeLayout)findViewById(R.id.action_btn);
			bgCover = (ImageView)findViewById(R.id.bg_cover);
			meter = (CircularCounter) findViewById(R.id.meter);
			// The last child of issuesList is the last RecyclerView that populateLists added for
			// this instance.
			recList = (RecyclerView) issuesList.getChildAt(issuesList.getChildCount() - 1);
			adapter = new IssueRecyclerAdapter(c, cardsArray);
			recList.setAdapter(adapter);
			// Restores the item saved in onPause, since the other instance overwrote the shared
			// currentItem.
			IssueRecyclerAdapter.currentItem = shownItem;
		}

		// Recomputes the button from the current item, so a download finished or started on
		// another screen shows on return.
		String issueId = IssueRecyclerAdapter.currentItem.getCourseId();
		String magazineTitle = IssueRecyclerAdapter.currentItem.getTitle();
		String magazineSubtitle = IssueRecyclerAdapter.currentItem.getSmallDescription();

		String magazineFilepath = IssueRecyclerAdapter.currentItem.getFileName();
		magazineFilepath = magazineFilepath.split(DalroTorApplication.getMagazineName(c)+"/")[1];

		Magazine magazine = new Magazine(magazineFilepath, magazineTitle, magazineSubtitle, issueId, "", c);

		if(magazine.isDownloaded()){
			actionBtn.setBackgroundResource(R.drawable.button_selection_green);
			actionBtnTxt.setText(c.getResources().getString(R.string.read));
			meter.setVisibility(View.GONE);
		} else if (IssueRecyclerAdapter.currentItem.isDownloading()) {
			actionBtn.setBackgroundResource(R.drawable.button_selection_red);
			actionBtnTxt.setText(c.getResources().getString(R.string.cancel));
			meter.setVisibility(View.VISIBLE);
		} else {
			actionBtn.setBackgroundResource(R.drawable.button_selection_blue);
			actionBtnTxt.setText(c.getResources().getString(R.string.download));
			meter.setVisibility(View.GONE);
		}

		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saved on every pause so onResume can restore it if another cover changes the shared
		// current item meanwhile.
		shownItem = IssueRecyclerAdapter.currentItem;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The button's label carries its state: it is compared with the string resources that
		// populateLists and onResume set. Download and read both go to actionBtnEvent, cancel goes
		// to cancelDownload, and any other text does nothing.
		case R.id.action_btn:
			// Clicked on download
			if(actionBtnTxt.getText().toString().equals(c.getResources().getString(R.string.download))){
				IssueRecyclerAdapter.actionBtnEvent();
				// Clicked on cancel
			} else if (actionBtnTxt.getText().toString().equals(c.getResources().getString(R.string.cancel))){
				IssueRecyclerAdapter.cancelDownload();
				// Clicked on read
			} else if (actionBtnTxt.getText().toString().equals(c.getResources().getString(R.string.read))){
				IssueRecyclerAdapter.actionBtnEvent();
			}
			break;

		default:
			break;
		} 

	}

	/**
	 * Builds the menu rows: a downloads row only when the resource flag allows it, then the terms
	 * row always, with icon strings kept in step with the titles.
	 */
	public void populateView(){

		title.clear();
		menuLogo.clear();

		if(c.getResources().getBoolean(R.bool.enable_downloads_in_menu)){
			title.add(c.getResources().getString(R.string.downloads));
			menuLogo.add(c.getResources().getString(R.string.menu_downloads));
		}

		title.add(c.getResources().getString(R.string.terms));
		menuLogo.add(c.getResources().getString(R.string.menu_about));

		menuAdapter = new NewMenuListViewAdapter(this, title, menuLogo);
		menuList.setAdapter(menuAdapter);

		// The row's item text is compared with each label string in turn; the first match closes
		// the menu, records a screen view and schedules the next screen.
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

				Object o = menuList.getItemAtPosition(position);
				String header = o.toString();  

				System.out.println(header);

				if(header.equals(c.getResources().getString(R.string.maps))){
					slidingMenu.toggle();
					t.setScreenName("Maps");
					t.send(new HitBuilders.ScreenViewBuilder().build());
					// Each branch replaces the handler and runnable fields; starting 350 ms later
					// lets the menu finish closing before the next screen appears.
					handler = new Handler(); 
					r = new Runnable() { 
						public void run() {
							Intent intent_map = new Intent(c, MapActivityDetail.class);
							startActivity(intent_map);
						} 
					};
					handler.postDelayed(r, 350);
				} 
				else if(header.equals(c.getResources().getString(R.string.website))){
					slidingMenu.toggle();
					t.setScreenName("Reservations");
					t.send(new HitBuilders.ScreenViewBuilder().build());
					handler = new Handler(); 
					r = new Runnable() { 
						public void run() {
							WebViewActivity.startWithUrl(c, getString(R.string.website_url));
						} 
					};
					handler.postDelayed(r, 350);
				}
				else if(header.equals(c.getResources().getString(R.string.social))){
					slidingMenu.toggle();
					t.setScreenName("Social");
					t.send(new HitBuilders.ScreenViewBuilder().build());
					handler = new Handler(); 
					r = new Runnable() { 
						public void run() {
							Intent intent = new Intent(c, SocialMediaActivity.class);
							startActivity(intent);
						} 
					};
					handler.postDelayed(r, 350);
				}
				else if(header.equals(c.getResources().getString(R.string.downloads))){
					slidingMenu.toggle();
					t.setScreenName("Downloads");
					t.send(new HitBuilders.ScreenViewBuilder().build());
					handler = new Handler(); 
					r = new Runnable() { 
						public void run() {
							// Uses the base context instead of c to build this intent.
							Intent intent = new Intent(getBaseContext(), DownloadedMagazinesActivity.class);
							startActivity(intent);
						} 
					};
					handler.postDelayed(r, 350);
				}
				else if(header.equals(c.getResources().getString(R.string.terms))){
					slidingMenu.toggle();
					t.setScreenName("About");
					t.send(new HitBuilders.ScreenViewBuilder().build());
					handler = new Handler(); 
					r = new Runnable() { 
						public void run() {
							InfoActivity.startWithUrl(c, getString(R.string.info_url));
						} 
					};
					handler.postDelayed(r, 350);
				}
				else if(header.equals(c.getResources().getString(R.string.psd_tv))){
					slidingMenu.toggle();
					t.setScreenName(c.getResources().getString(R.string.psd_tv));
					t.send(new HitBuilders.ScreenViewBuilder().build());
					handler = new Handler(); 
					r = new Runnable() { 
						public void run() {
							Intent intent = new Intent(c, ProductsActivity.class);
							intent.putExtra("productId", "-1");
							intent.putExtra("type", getResources().getString(R.string.psd_tv));
							intent.putExtra("productType", getResources().getString(R.string.psd_tv));
							startActivity(intent);
						} 
					};
					handler.postDelayed(r, 350);
				} 
				else if(header.equals(c.getResources().getString(R.string.povo_livre))){
					slidingMenu.toggle();
					t.setScreenName(c.getResources().getString(R.string.povo_livre));
					t.send(new HitBuilders.ScreenViewBuilder().build());
					handler = new Handler(); 
					r = new Runnable() { 
						public void run() {
							// Opens another instance of this screen with productId "0" and no
							// product type, so it shows the whole issue list; that new instance
							// takes over the shared statics, which onResume here later reclaims.
							Intent intent = new Intent(c, BigCoverActivity.class);
							intent.putExtra("productId", "0");
							intent.putExtra("type", getResources().getString(R.string.issues));
							startActivity(intent);
						} 
					};
					handler.postDelayed(r, 350);
				} 

				//				*************************************************************			
				//													Noticias
				//				*************************************************************	
				else if(header.equals(c.getResources().getString(R.string.news))){
					slidingMenu.toggle();
					t.setScreenName(c.getResources().getString(R.string.news));
					t.send(new HitBuilders.ScreenViewBuilder().build());
					handler = new Handler(); 
					r = new Runnable() { 
						public void run() {
							// News, like the other categories below, opens the product list with
							// the category name as both type and product type filter.
							Intent intent = new Intent(c, ProductsActivity.class);
							intent.putExtra("productId", "-1");
							intent.putExtra("type", getResources().getString(R.string.news));
							intent.putExtra("productType", getResources().getString(R.string.news));
							startActivity(intent);
						} 
					};
					handler.postDelayed(r, 350);
				} 

				//				*************************************************************			
				//													Events
				//				*************************************************************	
				else if(header.equals(c.getResources().getString(R.string.events))){
					slidingMenu.toggle();
					t.setScreenName(c.getResources().getString(R.string.events));
					t.send(new HitBuilders.ScreenViewBuilder().build());
					handler = new Handler(); 
					r = new Runnable() { 
						public void run() {
							Intent intent = new Intent(c, ProductsActivity.class);
							intent.putExtra("productId", "-1");
							intent.putExtra("type", getResources().getString(R.string.events));
							intent.putExtra("productType", getResources().getString(R.string.events));
							startActivity(intent);
						} 
					};
					handler.postDelayed(r, 350);
				} 
			}
		});
	}

}
