/*
 * Drives the section screen, ProductsActivity, the way a user reaches it: launch the app, open the
 * home, press a section's See-all, then tap grid cards and read the intent each tap starts. Other
 * tests also use the static helpers home, section and tap, so they get real intents instead of
 * hand-made ones. One test checks the filter popup, which lists All first and then the section's
 * subtypes, narrows the grid and restores it. The other checks that a tap sends each section's
 * items to their own detail screen.
 */
package com.dalrotor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupMenu;

import com.dalrotor.AppTestBase;
import com.dalrotor.aicep.R;
import com.dalrotor.model.ProductsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductsActivityTest extends AppTestBase {

	/** Launches the app and opens the home, whose See-all buttons open the sections. */
	static NauRecyclerActivity home() throws Exception {
		launchApp();
		return Robolectric.buildActivity(NauRecyclerActivity.class).setup().get();
	}

	/** Presses the home's See-all of the section titled so and opens the screen it starts. */
	static ProductsActivity section(NauRecyclerActivity home, String title) {
		ViewGroup rows = (ViewGroup) home.findViewById(R.id.product_container);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			// Only ProductsModel children have a title and a See-all button, so the instanceof
			// check skips the other children.
			if (row instanceof ProductsModel && ((ProductsModel) row).getProductTitleTv().getText().toString().equals(title)) {
				((ProductsModel) row).getSeeAllBtn().performClick();
			}
		}
		// getNextStartedActivity removes the intent it returns, so one home can serve several
		// section calls in a row, each taking the intent its own click queued.
		return Robolectric.buildActivity(ProductsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/** Taps the card at position and returns the intent of the screen it opened. */
	static Intent tap(ProductsActivity products, int position) {
		AdapterView<?> grid = (AdapterView<?>) products.findViewById(R.id.courses_grid);
		// The cell view comes fresh from the adapter rather than from the laid-out grid, and the
		// position doubles as the item id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		return shadowOf(products).getNextStartedActivity();
	}

	private static int cards(ProductsActivity products) {
		return ((AdapterView<?>) products.findViewById(R.id.courses_grid)).getAdapter().getCount();
	}

	@Test
	public void sectionFilterNarrowsAllRestoresAndATapOpensTheShownCard() throws Exception {
		final ProductsActivity products = section(home(), "Places");
		assertEquals(3, cards(products));

		assertNotNull(shadowOf(products).getOptionsMenu().findItem(R.id.filter));
		shadowOf(products).clickMenuItem(R.id.filter);
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		Menu menu = popup.getMenu();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < menu.size(); i++) {
			titles.add(menu.getItem(i).getTitle().toString());
		}
		assertEquals("All", titles.get(0));
		// The subtypes are compared as a set, so their order in the popup does not matter, but All
		// must come first.
		assertEquals(new HashSet<String>(Arrays.asList("Museums", "Gardens")), new HashSet<String>(titles.subList(1, titles.size())));

		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(titles.indexOf("Gardens")));
		// Filtering is awaited rather than asserted at once; of the three Places, one is left
		// under Gardens, and it opens with productId 2.
		waitFor(() -> cards(products) == 1);
		Intent opened = tap(products, 0);
		assertEquals(NauActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("2", opened.getStringExtra("productId"));
		assertEquals("Places", opened.getStringExtra("type"));

		// Item 0, All, brings back all three cards.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(0));
		waitFor(() -> cards(products) == 3);
	}

	@Test
	public void aTapRoutesByTheItemsType() throws Exception {
		NauRecyclerActivity home = home();
		// The News card at position 1 passes its title and its large image URL to NewsDetail as
		// extras.
		Intent news = tap(section(home, "News"), 1);
		assertEquals(NewsDetail.class.getName(), news.getComponent().getClassName());
		assertEquals("New cycling trail along the Brenna river", news.getStringExtra("title"));
		assertTrue(news.getStringExtra("newsImgUrl").endsWith("/images/news-2-large.png"));

		// Event items open NewsDetail too, with the event's name as the title.
		Intent event = tap(section(home, "Events"), 0);
		assertEquals(NewsDetail.class.getName(), event.getComponent().getClassName());
		assertEquals("Lantern Night", event.getStringExtra("title"));

		Intent video = tap(section(home, "TV"), 0);
		assertEquals(YoutubeActivity.class.getName(), video.getComponent().getClassName());
		assertTrue(video.getStringExtra("url").endsWith("/videos/video-1.html"));

		Intent service = tap(section(home, "Services"), 2);
		assertEquals(NauActivity.class.getName(), service.getComponent().getClassName());
		assertEquals("3", service.getStringExtra("productId"));
	}
}
