/*
 * Shows a grid of cards for one content category chosen by the "type" extra, and sends each tapped
 * card to a detail screen picked by that item's own type. onCreate compares the type string with
 * resource strings to choose one of the shared lists held in CannonData, gives that list to
 * CardsAdapter and sets up the click listener. The action bar's filter item opens a popup listing
 * "all" plus every distinct product type in the list, and picking one filters the adapter. The
 * static fields c and activity are set to this instance in onCreate.
 */
package com.dalrotor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrotor.adapter.CardsAdapter;
import com.dalrotor.aicep.R;
import com.dalrotor.asyncs.CannonData;
import com.dalrotor.model.CoursesModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ProductsActivity extends ActionBarActivity {

	/**
	 * Set to this activity in onCreate; the click listener and the popup use it to read resource
	 * strings and to build intents.
	 */
	public static Context c;
	private static Activity activity;

	private GridView coursesGrid;

	/**
	 * Static, so it holds the adapter of the most recently created instance; the popup's filter
	 * calls act on it.
	 */
	private static CardsAdapter coursesAdapter;

	public static ArrayList<String> filterType;

	public RelativeLayout courseProgressBar, courseStateBar;

	private int productIndex;
	/**
	 * onCreate replaces this with one of the CannonData lists by reference, so it is the same list
	 * object the adapter receives; it stays empty if type matches no branch.
	 */
	private ArrayList<CoursesModel> productArray = new ArrayList<CoursesModel>();
	boolean pauseOnScroll = false;
	boolean myCourses = false;
	boolean pauseOnFling = true;
	private Menu menu;

	/**
	 * Category title from the launching intent; popup() overwrites it while collecting product
	 * types.
	 */
	private String type;

	List<String> items;

	private ActionBar ab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_categories);

		// portrait_only is a resource boolean, so the lock can differ between resource
		// configurations.
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Force the overflow menu even on devices with a hardware menu key
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // Reflection on a private ViewConfiguration field; if the field cannot be found or
            // set, the exception is swallowed and the menu key behaviour is left unchanged.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
        }

		// getSupportActionBar is used with no null check, so the activity's theme must supply an
		// action bar.
		ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);

		c = this;
		activity = this;

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// Enter animation; the home button and back press play the reverse pair, fade_in with
		// flip_right_out.
		overridePendingTransition(R.anim.flip_right_in, R.anim.fade_out);

		coursesGrid = (GridView) findViewById(R.id.courses_grid);

		// The category title is read from the "type" extra; it both labels the bar and selects the
		// data list.
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			type = bundle.getString("type");
		}
		ab.setTitle(type);

		// Each comparison is against a localized resource string, so type must equal that exact
		// text. Example: a type equal to the services string selects CannonData.servicesArray.
		// youtube_tag and psd_tv both select the YouTube list.
		if (type.equals(c.getResources().getString(R.string.services))) {
			productArray = CannonData.servicesArray;
		} else if (type.equals(c.getResources().getString(R.string.news))) {
			productArray = CannonData.newsArray;
		} else if (type.equals(c.getResources().getString(R.string.issues))) {
			productArray = CannonData.issuesArray;
		} else if (type.equals(c.getResources().getString(R.string.places))) {
			productArray = CannonData.placeArray;
		} else if (type.equals(c.getResources().getString(R.string.events))) {
			productArray = CannonData.eventArray;
		} else if (type.equals(c.getResources().getString(R.string.youtube_tag))) {
			productArray = CannonData.youtubeArray;
		} else if (type.equals(c.getResources().getString(R.string.psd_tv))) {
			productArray = CannonData.youtubeArray;
		}

		for (int j = 0; j < productArray.size(); j++) {
			CoursesModel course = new CoursesModel(c);
			course.setCourseId(productArray.get(j).getCourseId());
			course.setTitle(productArray.get(j).getTitle());
			course.setDescription(productArray.get(j).getDescription());
			course.setImagesArray(productArray.get(j).getImagesArray());
		}

		// The adapter gets the same list reference; the filter menu later narrows it through the
		// adapter's filter.
		coursesAdapter = new CardsAdapter(ProductsActivity.this, productArray);

		coursesGrid.setAdapter(coursesAdapter);

		coursesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Positions are resolved against CardsAdapter.items, the list the adapter exposes
				// statically, not against productArray.
				List<CoursesModel> product = CardsAdapter.items;

				// Routing by the item's own type: psd_tv opens YoutubeActivity with url, title and
				// description; news and events open NewsDetail with id, type and image URL; every
				// other type opens NauActivity with id, type and title.
				if (product.get(position).getType()
						.equals(c.getResources().getString(R.string.psd_tv))) {
					Intent intent = new Intent(c, YoutubeActivity.class);
					intent.putExtra("url", product.get(position).getUrl());
					intent.putExtra("title", product.get(position).getTitle());
					intent.putExtra("description", product.get(position).getDescription());
					startActivity(intent);
				} else if (product.get(position).getType()
								.equals(c.getResources().getString(R.string.news))
						|| product.get(position).getType()
								.equals(c.getResources().getString(R.string.events))) {
					Intent intent = new Intent(c, NewsDetail.class);
					intent.putExtra("productId", product.get(position).getCourseId());
					intent.putExtra("title", product.get(position).getTitle());
					intent.putExtra("type", product.get(position).getType());
					intent.putExtra("description", product.get(position).getDescription());
					intent.putExtra("newsImgUrl", product.get(position).getCourseImgUrl());
					startActivity(intent);
				} else {
					Intent intent = new Intent(c, NauActivity.class);
					intent.putExtra("productId", product.get(position).getCourseId());
					intent.putExtra("type", product.get(position).getType());
					intent.putExtra("title", product.get(position).getTitle());
					startActivity(intent);
				}

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Added in code, not from XML; its id R.id.filter is what popup() uses to find the anchor
		// view.
		menu.add(Menu.NONE, R.id.filter, Menu.NONE, R.string.filter);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.flip_right_out);
			break;
		// For both handled ids the superclass result is still what gets returned.
		case R.id.filter:
			popup();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	private void popup() {

		// Anchors the popup to the view carrying the filter item's id.
		View menuItemView = findViewById(R.id.filter);
		PopupMenu popup = new PopupMenu(c, menuItemView);
		MenuInflater inflater = popup.getMenuInflater();

		List<String> originalList = new ArrayList<String>();

		// Added first so "all" heads the menu, before the type entries.
		popup.getMenu().add(c.getResources().getString(R.string.all));

		// Gathers every product type of every item; an item with two types adds both.
		for (int j = 0; j < productArray.size(); j++) {
			int productTypeSize = productArray.get(j).getProductTypeArray().size();
			for (int i = 0; i < productTypeSize; i++) {
				type = productArray.get(j).getProductTypeArray().get(i);
				originalList.add(type);
			}
		}

		// Remove duplicate product types
		HashSet<String> hs = new HashSet<String>();
		// A HashSet keeps no order, so the type entries appear in hash order. Example: types [A,
		// B, A] become two entries, A and B, in no fixed order.
		hs.addAll(originalList);
		originalList.clear();
		originalList.addAll(hs);

		for (int j = 0; j < originalList.size(); j++) {
			popup.getMenu().add(originalList.get(j));
		}

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {


			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Matching is by title text: "all" sends an empty constraint and also clears the
				// grid's text filter; any other title is passed as the constraint.
				if (item.getTitle().equals(c.getResources().getString(R.string.all))) {
					coursesAdapter.getFilter().filter("");
					coursesGrid.clearTextFilter();
				} else {
					coursesAdapter.getFilter().filter(item.getTitle());
				}
				// Returning false reports the click as not consumed.
				return false;
			}
		});

		// Inflates the categories menu resource into the same popup, alongside the entries added
		// above.
		inflater.inflate(R.menu.categories, popup.getMenu());

		popup.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Same exit animation pair as the home button.
		overridePendingTransition(R.anim.fade_in, R.anim.flip_right_out);
	}

	/**
	 * Shows, for each cursor row, the string at the cursor's position in items, so items needs at
	 * least as many entries as the cursor has rows.
	 */
	public class ExampleAdapter extends CursorAdapter {
		private List<String> items;
		private TextView text;

		public ExampleAdapter(Context context, Cursor cursor, List<String> items) {
			// false turns off automatic requery of the cursor.
			super(context, cursor, false);
			this.items = items;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			((TextView) view.findViewById(R.id.text)).setText(items.get(cursor.getPosition()));
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// Inflated without attaching to parent, since the adapter view adds the row itself.
			View view = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item, parent, false);
			text = (TextView) view.findViewById(R.id.text);
			return view;
		}
	}

}
