/*
 * Exercises NauActivity for places, services and events, mostly opened from items tapped in
 * ProductsActivityTest's sections. The helpers read the pager's tab titles in order and find a
 * tab's fragment by its class among the attached fragments. The tests cover a place's images,
 * nearby grid and contacts, tabs switched by CannonData's place flags, and the contact form's
 * checks and sends, which they verify against the messages the test server received.
 */
package com.dalrotor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalrotor.AppTestBase;
import com.dalrotor.aicep.R;
import com.dalrotor.asyncs.CannonData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NauActivityTest extends AppTestBase {

	private static NauActivity open(Intent intent) {
		return Robolectric.buildActivity(NauActivity.class, intent).setup().get();
	}

	private static List<String> tabs(NauActivity nau) {
		PagerAdapter adapter = ((ViewPager) nau.findViewById(R.id.pager)).getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			titles.add(adapter.getPageTitle(i).toString());
		}
		return titles;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T tab(NauActivity nau, Class<T> type) {
		for (Fragment f : nau.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return (T) f;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	@Test
	public void placeShowsImagesTabsNearbyPagerAndContacts() throws Exception {
		// Opens item 0 of the Places section, the harbour museum that the test server serves.
		NauActivity nau = open(ProductsActivityTest.tap(ProductsActivityTest.section(ProductsActivityTest.home(), "Places"), 0));

		assertEquals("Valmora Harbour Museum", ((TextView) nau.findViewById(R.id.field_title)).getText().toString());
		assertEquals(2, ((ViewPager) nau.findViewById(R.id.header_pager)).getAdapter().getCount());
		assertEquals(2, ((AdapterView<?>) nau.findViewById(R.id.header_list)).getAdapter().getCount());
		assertEquals(Arrays.asList("Home", "Nearby", "Contacts"), tabs(nau));
		assertEquals("Valmora Harbour Museum", ((TextView) tab(nau, SampleOneFragment.class).getView().findViewById(R.id.home_title)).getText().toString());

		AdapterView<?> grid = (AdapterView<?>) tab(nau, SampleTwoFragment.class).getView().findViewById(R.id.img_grid);
		assertEquals(2, grid.getAdapter().getCount());
		// Clicking the logo in the second image cell opens the image pager at that image, so its
		// current item is 1.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.menu_logo).performClick();
		ViewPagerActivty images = Robolectric.buildActivity(ViewPagerActivty.class, shadowOf(nau).getNextStartedActivity()).setup().get();
		ViewPager pager = (ViewPager) images.findViewById(R.id.image_pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		AdapterView<?> contacts = (AdapterView<?>) tab(nau, SampleThreeFragment.class).getView().findViewById(R.id.contact_place_list);
		assertEquals(6, contacts.getAdapter().getCount());
		assertEquals("visit@harbour-museum.example", contacts.getAdapter().getItem(0));
		assertEquals("09:00 - 18:00", contacts.getAdapter().getItem(5));
		// Row 4 is the website row, which opens the place's page in WebViewActivity.
		contacts.performItemClick(null, 4, 4);
		Intent site = shadowOf(nau).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), site.getComponent().getClassName());
		assertTrue(site.getStringExtra("url").endsWith("/pages/place-1.html"));
	}

	@Test
	public void tabsFollowThePlacesFlags() throws Exception {
		ProductsActivity places = ProductsActivityTest.section(ProductsActivityTest.home(), "Places");
		// Places item 1 has no Nearby tab and item 2 no Contacts tab; the fragment lookups confirm
		// that the remaining tab's fragment is attached.
		NauActivity noNearby = open(ProductsActivityTest.tap(places, 1));
		assertEquals(Arrays.asList("Home", "Contacts"), tabs(noNearby));
		tab(noNearby, SampleThreeFragment.class);

		NauActivity noContacts = open(ProductsActivityTest.tap(places, 2));
		assertEquals(Arrays.asList("Home", "Nearby"), tabs(noContacts));
		tab(noContacts, SampleTwoFragment.class);

		// Without the info tab the first page is the nearby tab its title names. The earlier
		// screens leave first: their tab adapters read the flag that changes here.
		closeWindows();
		// With index 2 set to "0", item 2 shows no Home tab; the finally restores "1" so later
		// tests see the usual tabs.
		CannonData.placeTabInfo.set(2, "0");
		try {
			NauActivity noInfo = open(ProductsActivityTest.tap(places, 2));
			assertEquals(Arrays.asList("Nearby"), tabs(noInfo));
			FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) noInfo.findViewById(R.id.pager)).getAdapter();
			// With only the Nearby tab left, page 0 must be SampleTwoFragment, matching that
			// title.
			assertTrue(pages.getItem(0) instanceof SampleTwoFragment);
		} finally {
			CannonData.placeTabInfo.set(2, "1");
		}
	}

	/**
	 * Fills the form's three text fields and presses send; the date field keeps whatever the
	 * caller set.
	 */
	private static void send(SampleFourFragment form, String name, String email, String message) {
		((TextView) form.getView().findViewById(R.id.name_field)).setText(name);
		((TextView) form.getView().findViewById(R.id.email_field)).setText(email);
		((TextView) form.getView().findViewById(R.id.message_field)).setText(message);
		form.getView().findViewById(R.id.send_btn).performClick();
	}

	@Test
	public void contactFormChecksItsFieldsAndSendsByType() throws Exception {
		NauRecyclerActivity home = ProductsActivityTest.home();
		NauActivity service = open(ProductsActivityTest.tap(ProductsActivityTest.section(home, "Services"), 0));
		assertEquals(Arrays.asList("Home", "Contact"), tabs(service));
		SampleFourFragment form = tab(service, SampleFourFragment.class);
		// The number of messages received so far; the new messages are read from this index on.
		int sent = server.messages().size();

		// Before a date is picked, sending is refused with all_fields_required.
		send(form, "Ana", "ana@example.org", "Two places, please.");
		assertEquals(service.getString(R.string.all_fields_required), ShadowToast.getTextOfLatestToast());
		form.getView().findViewById(R.id.date_field).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month, so 0 is January and the field then reads
		// 07/01/2030, day first.
		picker.updateDate(2030, 0, 7);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TextView date = (TextView) form.getView().findViewById(R.id.date_field);
		waitFor(() -> date.getText().toString().equals("07/01/2030"));
		// This address fails the form's email check; the unchanged message count shows that
		// neither refused send reached the server.
		send(form, "Ana", "ana@example", "Two places, please.");
		assertEquals(service.getString(R.string.email_format), ShadowToast.getTextOfLatestToast());
		assertEquals(sent, server.messages().size());

		send(form, "Ana", "ana@example.org", "Two places, please.");
		waitFor(() -> service.getString(R.string.send_success).equals(ShadowToast.getTextOfLatestToast()));
		// A service is sent under ServiceMail_create, carrying service id 1 and the picked date.
		JSONObject mail = new JSONObject(server.messages().get(sent)).getJSONObject("ServiceMail_create");
		assertEquals("1", mail.getString("service_id"));
		assertEquals("07/01/2030", mail.getString("date"));

		// No screen opens NauActivity for an event; it is given the extras ProductsActivity gives an item.
		NauActivity event = open(new Intent().putExtra("productId", "2").putExtra("type", "Events").putExtra("title", "Autumn choir evening"));
		form = tab(event, SampleFourFragment.class);
		((TextView) form.getView().findViewById(R.id.date_field)).setText("08/01/2030");
		send(form, "Ana", "ana@example.org", "Is there seating?");
		// An event is sent under Event_contact, so the second new message carries event_id 2,
		// taken from the productId extra.
		waitFor(() -> server.messages().size() == sent + 2);
		assertEquals("2", new JSONObject(server.messages().get(sent + 1)).getJSONObject("Event_contact").getString("event_id"));

		// With the server down the send fails with send_failure; startServer brings the server
		// back for the tests that follow.
		serverDown();
		send(form, "Ana", "ana@example.org", "Is there seating?");
		waitFor(() -> event.getString(R.string.send_failure).equals(ShadowToast.getTextOfLatestToast()));
		startServer();
	}
}
