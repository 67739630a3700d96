/*
 * Shows the detail screen for one item taken from the shared static lists in CannonData, chosen by
 * the intent extras "productId", "type" and "title". onCreate picks the list that matches the
 * type, finds the item's index, counts the tabs it needs, and then sets a tab adapter on the main
 * pager and a header image pager and list. The static fields productArray, productIndex, type and
 * totalItems are written in onCreate and read by the inner adapters, so they must be set before
 * any adapter is created or queried. The header adapter reads its image count only once, when it
 * is built.
 */
package com.dalrotor.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.dalrotor.adapter.HeaderListViewAdapter;
import com.dalrotor.adapter.ViewPagerSlideFragment;
import com.dalrotor.aicep.R;
import com.dalrotor.asyncs.CannonData;
import com.dalrotor.model.CoursesModel;
import com.dalrotor.utils.DimensionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class NauActivity extends ActionBarActivity{
	
    private static boolean split = false;
	/**
	 * After onCreate this refers to one of CannonData's lists, not a copy of it, and the inner
	 * adapters read it statically.
	 */
	public static ArrayList<CoursesModel> productArray = new ArrayList<CoursesModel>();
	public static String productId;
	public static String type;
	public static String title;
	/**
	 * Position of the selected item in productArray. For places it also indexes
	 * CannonData.placeTabInfo, placeTabNearbyImages and placeTabContacts, so those lists must line
	 * up entry for entry with placeArray.
	 */
	public static int productIndex;
	private ViewPager pager;
	private LinearLayout nestedLayout;
	private RelativeLayout pagerLayout;
	public static TextView fieldTitle;
	private RelativeLayout headerLayout;

	private ViewPager header;
	private ListView headerList;
	public static PagerSlidingTabStrip tabs;
	private LinearLayout titleHeader;
	private PagerAdapter mPagerAdapter;
	
	private TabsPagerAdapter adapter;
	private TabsServicesPagerAdapter adapterServices;
	private RelativeLayout mainLayout;
	private float dpHeight;
	private float dpWidth;
    private int originalHeight;
	private LinearLayout mTabsLinearLayout;
	private CoursesModel product;
    private Context c;
    /**
     * Number of tabs, computed in onCreate; both tab adapters return it from getCount.
     */
    public static int totalItems = 0;
    private Typeface nauFont;
    private ArrayList<String> arrayUrl = new ArrayList<String>();
    
    private DisplayImageOptions options;
    public static ImageLoaderConfiguration config;
    private ActionBar ab;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nau);
        header = (ViewPager) findViewById(R.id.header_pager);
        headerList = (ListView) findViewById(R.id.header_list);
        titleHeader = (LinearLayout) findViewById(R.id.title_header);
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        nestedLayout = (LinearLayout) findViewById(R.id.nested_layout);
        pagerLayout = (RelativeLayout) findViewById(R.id.pager_layout);
        fieldTitle = (TextView) findViewById(R.id.field_title);
        headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
        
        
    	tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        NauRecyclerActivity.overrideFonts(c, mainLayout);
        // From here on c is this activity, and it is later cast to FragmentActivity for the header
        // adapter's fragment manager.
        c = this;
        
        // A boolean resource decides whether the screen is locked to portrait; when it is false
        // the orientation is left as the system chooses.
        if(getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();
        // Builds the configuration for the shared ImageLoader singleton, set to keep only one size
        // of each image in memory, and initialises the loader with it.
        config = new ImageLoaderConfiguration.Builder(this)
        .denyCacheImageMultipleSizesInMemory()
        .build(); 
        ImageLoader.getInstance().init(config); 
        
        nauFont = Typeface.createFromAsset(
        		c.getAssets(), "fonts/nau-hotels.ttf");
        // If the intent has no extras, productId, type and title keep whatever values an earlier
        // launch stored in these static fields.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	productId = extras.getString("productId");
        	type = extras.getString("type");
        	title = extras.getString("title");        	
        }
        
	      // The type is matched against string resources; if none matches, productArray keeps its
	      // previous contents.
	      if(type.equals(c.getResources().getString(R.string.services))){
	    	  productArray = CannonData.servicesArray;
	      }else if(type.equals(c.getResources().getString(R.string.news))){
	    	  productArray = CannonData.newsArray;
	      }else if(type.equals(c.getResources().getString(R.string.issues))){
	    	  productArray = CannonData.issuesArray;
	      } else if(type.equals(c.getResources().getString(R.string.places))){
            productArray = CannonData.placeArray;
        } else if(type.equals(c.getResources().getString(R.string.events))){
            productArray = CannonData.eventArray;
        }
        
      // News items are matched by title and all other items by course id. If nothing matches,
      // product stays null and productIndex points at the first item.
      productIndex = 0;
      int i = 0;
      for(CoursesModel product : productArray){
    	  if(product.getType().equals(
    			  c.getResources().getString(R.string.news))){
    		  if(product.getTitle().equals(title)){
    			  this.product = product;
        		  productIndex = i;
        		  
        		  break;
        	  }
    	  }else{
    		  if(product.getCourseId().equals(productId)){
        		  this.product = product;
        		  productIndex = i;
        		  
        		  break;
        	  }
    	  }
    	  i++;
      } 
      
      // Places get one tab for each flag equal to "1" at productIndex. For example, info "1",
      // nearby "0" and contacts "1" give totalItems 2. Services and events always get two tabs,
      // and any other type gets one tab with the strip hidden.
      totalItems = 0;
      if (type.equals(c.getResources().getString(R.string.places))) {
          tabs.setVisibility(View.VISIBLE);
          if(CannonData.placeTabInfo.get(productIndex).equals("1")){
              totalItems++;
            }
            if(CannonData.placeTabNearbyImages.get(productIndex).equals("1")){
              totalItems++;
            }
            if(CannonData.placeTabContacts.get(productIndex).equals("1")){
              totalItems++;
            }
	  }else if (type.equals(c.getResources().getString(R.string.services))) {
          tabs.setVisibility(View.VISIBLE);
          totalItems = 2;
	  } else if (type.equals(c.getResources().getString(R.string.events))) {
          tabs.setVisibility(View.VISIBLE);
          totalItems = 2;
      } else{
            tabs.setVisibility(View.GONE); 
            totalItems = 1;
      }
      
	  ab = getSupportActionBar();
	  ab.setDisplayHomeAsUpEnabled(true);
	  ab.setTitle(type);
	  
	  // Services and events share the two-page adapter, and every other type uses
	  // TabsPagerAdapter, whose pages depend on the place flags.
	  if(type.equals(c.getResources().getString(R.string.services))){
	    	adapterServices = new TabsServicesPagerAdapter(getSupportFragmentManager());
	        pager.setAdapter(adapterServices); 
	  }else if(type.equals(c.getResources().getString(R.string.events))){
	        adapterServices = new TabsServicesPagerAdapter(getSupportFragmentManager());
	        pager.setAdapter(adapterServices); 
	  } else{
	        adapter = new TabsPagerAdapter(getSupportFragmentManager());
	        pager.setAdapter(adapter); 
	  }
            
    	// Screen size in pixels, converted to dp through DimensionUtils.
    	DisplayMetrics displayMetrics = getResources().getDisplayMetrics();		
		dpHeight = displayMetrics.heightPixels;
		dpWidth = displayMetrics.widthPixels;
		dpHeight = DimensionUtils.pxToDp(dpHeight, this);
		dpWidth = DimensionUtils.pxToDp(dpWidth, this); 
		
		// A margin of 0 dp converts to 0 px.
		int pageMargin = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 0, 
				getResources().getDisplayMetrics() ); 
		pager.setPageMargin( pageMargin ); 
		tabs.setTypeface(nauFont, Typeface.NORMAL);
		tabs.setTextColor(getApplicationContext().getResources()
                .getColor(R.color.gray_title));
		 tabs.setIndicatorColor(getApplicationContext().getResources()
	                .getColor(R.color.gray_title));
		 tabs.setIndicatorHeight(3);
		 // A text size of 32 dp is converted to pixels and rounded to a whole number for the
		 // strip.
		 tabs.setTextSize(Math.round(DimensionUtils.dpToPx(32, c)));
		 tabs.setShouldExpand(false);
		tabs.setBackgroundColor(getApplicationContext().getResources()
                .getColor(R.color.transparent));

		// This must come after pager.setAdapter, because the strip builds its tab views from the
		// pager's adapter.
		tabs.setViewPager(pager);
		
        // Keeps up to five pages on each side of the current one alive, which covers every tab
        // these adapters can produce (at most three).
        pager.setOffscreenPageLimit(5);
        // The strip's first child is the row that holds one TextView per tab; the loops below cast
        // each child to TextView.
        mTabsLinearLayout = (LinearLayout) tabs.getChildAt( 0 );
        
        for( int k = 0; k < mTabsLinearLayout.getChildCount(); k++ ) {
        	TextView tv = (TextView) mTabsLinearLayout.getChildAt( k );
        	if(k == 0){
        		tv.setTextColor(getApplicationContext().getResources()
                        .getColor(R.color.gray_title));
        	}else{
        		tv.setTextColor(getApplicationContext().getResources()
                        .getColor(R.color.gray_title));
        	}
        	
        }
        
        // The page change listener goes on the tab strip, not on the view pager
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener()  {
        	 
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
 
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
 
            @Override
            public void onPageSelected(int position) {
            	// Recolours every tab on each selection, treating the tab at the selected position
            	// apart from the others.
            	for( int k = 0; k < mTabsLinearLayout.getChildCount(); k++ ) {
                	TextView tv = (TextView) mTabsLinearLayout.getChildAt( k );

                	if(k == position){
                		tv.setTextColor(getApplicationContext().getResources()
                                .getColor(R.color.gray_title));
                	}else{
                		tv.setTextColor(getApplicationContext().getResources()
                                .getColor(R.color.gray_title));
                	}
                }

            }
        });
    	

        // The header pager shows one slide fragment for each image of the item at productIndex.
        mPagerAdapter = new HeaderSlidePagerAdapter(((FragmentActivity) c)
    			.getSupportFragmentManager());
        header.setAdapter(mPagerAdapter);
    	// When no item matched, product is null, so reading its title view throws a
    	// NullPointerException; it is caught here and a short error toast is shown instead.
    	try{
    		fieldTitle.setText(product.getCourseTitleTv().getText());
        	HeaderListViewAdapter adapter = new HeaderListViewAdapter(this,
        			productArray.get(productIndex).getImagesArray());
                 
               // Binding the image list to the List View
               headerList.setAdapter(adapter);
        	
        	// Returning false leaves the touch unconsumed, so it still reaches the normal
        	// handling.
        	pagerLayout.setOnTouchListener(
               new View.OnTouchListener() {
                  public boolean onTouch(View arg0, MotionEvent arg1) {
                     return false;
                  }
               }
            );
    	}catch(NullPointerException e){
    		Toast.makeText(this, "Ocorreu um erro, por favor reinicie a aplicação", Toast.LENGTH_SHORT).show();
    	}
       
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with nothing inflated shows a menu that has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
	        // The up arrow, enabled in onCreate, closes this screen and returns to the previous
	        // one.
	        case android.R.id.home:
	        	finish();
	        break;
	        default:
	        break;
		}
		// Every item, home included, is still passed to the superclass.
		return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onResume(){
      super.onResume();

    }

    /**
     * Pages the selected item's images into slide fragments; getItem reads the image list each
     * time it is called.
     */
    private class HeaderSlidePagerAdapter extends FragmentStatePagerAdapter {
    	/**
    	 * The count is taken once, when the adapter is built, so a later change to productIndex or
    	 * to the image list does not change it.
    	 */
    	private int mCount = productArray.get(productIndex).getImagesArray().size();
    	
		public HeaderSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return ViewPagerSlideFragment.newInstance(productArray.get(productIndex).getImagesArray().get(position));
		}
		
		@Override
		public int getCount() {
			return mCount;
		}
	}

    /**
     * Uses the action bar's current height. Before layout this is 0, and then the theme's
     * actionBarSize attribute is used on Honeycomb and later; on older versions, or if the
     * attribute does not resolve, the result is 0.
     */
    private int getActionBarHeight() {
        int actionBarHeight = getSupportActionBar().getHeight();
        if (actionBarHeight != 0)
            return actionBarHeight;
        final TypedValue tv = new TypedValue();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                        getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }
    
    /**
     * Pager adapter for every type other than services and events: up to three place tabs, or one
     * page for other types.
     */
    public class TabsPagerAdapter extends FragmentPagerAdapter {
     
        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
    		String text = "";
    		// i counts the enabled tabs in the fixed order info, nearby, contacts. With info "0",
    		// nearby "1" and contacts "1", position 0 gets the poi title and position 1 gets the
    		// form title.
    		int i = -1;
    		// Titles come only for places; other types, an empty placeArray, or a position with no
    		// enabled tab give an empty string.
    		if (productArray.get(productIndex).getType().
    				equals(c.getResources().getString(R.string.places))) {      			
    			if(CannonData.placeArray.size() > 0){
    				if(CannonData.placeTabInfo.get(productIndex).equals("1")){
                    	i++;
                    	if(position == i){
                            text = getApplicationContext().getResources().getString(R.string.home);
                            return text;
                        }	
                    }	
                    
                    if(CannonData.placeTabNearbyImages.get(productIndex).equals("1"))
                    {
                    	i++;
                    	if(position == i){
                            text = getApplicationContext().getResources().getString(R.string.poi);
                            return text;
                        }			
                    }
                    if (CannonData.placeTabContacts.get(productIndex).equals("1"))
                    {
                    	i++;
                    	if(position == i){
                    		text = getApplicationContext().getResources().getString(R.string.form);
                    	}			
                    }	
     		   
    			}
                
    		}
    		
    		
    		return text;
        }
 
        /**
         * For places, the cases fall through on purpose: index 1 with neither nearby nor contacts
         * flag set runs on into case 2 and then case 3, which ends with SampleThreeFragment. Without
         * the info tab the indexes start at 1, as the titles do. For any other type only index 0
         * yields a fragment, and other indexes return null.
         */
        @Override
        public Fragment getItem(int index) {
        	
        	if(type.equals(c.getResources().getString(R.string.places))){
        		// Without the info tab, positions shift up by one so they line up with the titles.
        		// With info "0", nearby "1" and contacts "1", position 0 becomes case 1 and gives
        		// SampleTwoFragment, and position 1 becomes case 2 and gives SampleThreeFragment.
        		if(!CannonData.placeTabInfo.get(productIndex).equals("1")){
        			index++;
        		}
        		switch (index) {
            	case 0:
            		return new SampleOneFragment();
            	case 1:
            		if(CannonData.placeTabNearbyImages.get(productIndex).equals("1")){
                        return new SampleTwoFragment();
                    }else if(CannonData.placeTabContacts.get(productIndex).equals("1")){
                        return new SampleThreeFragment();
                    }
            	case 2:
            		if(CannonData.placeTabContacts.get(productIndex).equals("1")){
                        return new SampleThreeFragment();
                    }
            	case 3:
            		return new SampleThreeFragment();
            	}
        	}else{
        		switch (index) {
            	case 0:
            		return new SampleOneFragment();
            	}
        		
        	}        	

			return null;
        }
 
        /**
         * The pager asks for items only below this count, which onCreate set from the place flags
         * or to 1.
         */
        @Override
        public int getCount() {
          return totalItems;
        }
    }
    
    /**
     * Two fixed pages, a home page and a contact page, used for both services and events.
     */
    public class TabsServicesPagerAdapter extends FragmentPagerAdapter {
        
        public TabsServicesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
    		String text = "";
    		// Titles are given while either the services list or the events list has entries;
    		// otherwise every tab title is empty.
    		if(CannonData.servicesArray.size() > 0 || CannonData.eventArray.size() > 0){
    			if(position == 0){
	    			text = getApplicationContext().getResources().getString(R.string.home);
	    		}else if(position == 1){
	    			text = getApplicationContext().getResources().getString(R.string.contact);
	    		}
             }
    		return text;
        }
 
        @Override
        public Fragment getItem(int index) {
        	
        	switch (index) {
        	case 0:
        		return new SampleOneFragment();
        	case 1:
        		return new SampleFourFragment();
        	}
			// onCreate sets totalItems to 2 for the types that use this adapter, so the pager only
			// asks for indexes 0 and 1.
			return null;
        }
 
        @Override
        public int getCount() {
    		return totalItems;
        }
    }
}
