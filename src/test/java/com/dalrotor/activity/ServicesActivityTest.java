/*
 * Covers the services flow. NativeActivity's menu opens ServicesActivity, whose grid is filled
 * from the test server, or from a cached copy when the server is down. Tapping a cell's image
 * opens ServiceDetailActivity, whose form picks a date and posts a ServiceMail_create message. The
 * helpers rebuild each screen from the intent the previous one started, so every step goes through
 * the app's own routing. The form tests count the server's messages before and after Send to tell
 * whether a post went out, and read the outcome from the latest toast.
 */
package com.dalrotor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrotor.AppTestBase;
import com.dalrotor.aicep.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ServicesActivityTest extends AppTestBase {

	/** Opens the services screen from NativeActivity's menu, as a first visit, and waits for its grid. */
	private ServicesActivity openServices() throws Exception {
		// firstLoad is reset so the screen loads as on a first visit, whatever an earlier test
		// left in this static.
		ServicesActivity.firstLoad = true;
		NativeActivity home = Robolectric.buildActivity(NativeActivity.class).setup().get();
		ListView menu = (ListView) home.findViewById(R.id.menu_list);
		int item = 0;
		// The entry is found by its label, not by a fixed position, stepping until the services
		// string matches.
		while (!home.getString(R.string.services).equals(menu.getItemAtPosition(item))) {
			item++;
		}
		shadowOf(menu).performItemClick(item);
		// The started intent is read only after 350 ms of main-looper time, so a start posted with
		// a delay has already run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
		final ServicesActivity services = Robolectric.buildActivity(ServicesActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		final GridView grid = (GridView) services.findViewById(R.id.servicesGridView);
		// Waiting until the grid has an adapter is the sign used here that the services have been
		// loaded.
		waitFor(() -> grid.getAdapter() != null);
		return services;
	}

	/** Taps the image of the grid's cell at position and returns the intent it started. */
	private Intent tapImage(ServicesActivity services, int position) {
		GridView grid = (GridView) services.findViewById(R.id.servicesGridView);
		// A fresh cell view is taken from the adapter, and only its image is clicked, since the
		// image is the tap target that opens the detail.
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.service_image).performClick();
		return shadowOf(services).getNextStartedActivity();
	}

	private ServiceDetailActivity openDetailOfSecondService() throws Exception {
		startServer();
		return Robolectric.buildActivity(ServiceDetailActivity.class, tapImage(openServices(), 1)).setup().get();
	}

	private void fill(ServiceDetailActivity detail, String name, String email, String date, String message) {
		((EditText) detail.findViewById(R.id.name_field)).setText(name);
		((EditText) detail.findViewById(R.id.email_field)).setText(email);
		((EditText) detail.findViewById(R.id.date_field)).setText(date);
		((EditText) detail.findViewById(R.id.message_field)).setText(message);
	}

	/** Taps Send and waits until the send, if one started, has finished. */
	private void send(ServiceDetailActivity detail) throws Exception {
		detail.findViewById(R.id.send_btn).performClick();
		final View spinner = detail.findViewById(R.id.send_spinner);
		waitFor(() -> spinner.getVisibility() == View.GONE);
	}

	@Test
	public void servicesFromTheServerFillTheGridAndAnImageTapOpensThatService() throws Exception {
		startServer();
		ServicesActivity services = openServices();

		GridView grid = (GridView) services.findViewById(R.id.servicesGridView);
		assertEquals(3, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("Bicycle hire", ((TextView) cell.findViewById(R.id.service_title)).getText().toString());
		// A successful load also writes services.txt in the app's files directory, the copy the
		// offline test relies on.
		assertTrue(new File(services.getFilesDir(), "services.txt").length() > 0);

		Intent detail = tapImage(services, 1);
		assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("service_id"));
		assertEquals("Bicycle hire", detail.getStringExtra("title"));
	}

	@Test
	public void withoutServerTheCachedServicesAreListed() throws Exception {
		startServer();
		openServices();
		// The first open, with the server up, leaves the cached copy behind; the second open runs
		// with the server down.
		serverDown();

		ServicesActivity services = openServices();

		assertEquals(3, ((GridView) services.findViewById(R.id.servicesGridView)).getAdapter().getCount());
	}

	@Test
	public void theDetailShowsTheServiceAndSendsItsFormToTheServer() throws Exception {
		ServiceDetailActivity detail = openDetailOfSecondService();
		assertEquals("Bicycle hire", ((TextView) detail.findViewById(R.id.service_title)).getText().toString());
		WebView description = (WebView) detail.findViewById(R.id.service_description);
		assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("City and trail bicycles"));

		fill(detail, "Ana", "ana@example.com", "", "Two bikes, please.");
		EditText date = (EditText) detail.findViewById(R.id.date_field);
		date.requestFocus();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so 10 is November, and the field shows 11/21/14 as
		// month/day/two-digit year.
		picker.updateDate(2014, 10, 21);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the date-set callback write the field before the test reads
		// it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("11/21/14", date.getText().toString());
		// Leaving the field for the message opens no second picker.
		detail.findViewById(R.id.message_field).requestFocus();
		assertEquals(picker, ShadowDialog.getLatestDialog());

		int before = server.messages().size();
		// NauActivity's contact tab never opened in this process.
		SampleFourFragment.c = null;
		send(detail);

		assertEquals(detail.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
		// Exactly one new message means exactly one post. Its ServiceMail_create object holds the
		// second cell's service id, the email as contact, and the picked date.
		assertEquals(before + 1, server.messages().size());
		JSONObject sent = new JSONObject(server.messages().get(before)).getJSONObject("ServiceMail_create");
		assertEquals("2", sent.getString("service_id"));
		assertEquals("ana@example.com", sent.getString("contact"));
		assertEquals("11/21/14", sent.getString("date"));
	}

	@Test
	public void anIncompleteOrBadFormIsNotSentAndAFailedSendSaysSo() throws Exception {
		ServiceDetailActivity detail = openDetailOfSecondService();
		int before = server.messages().size();

		fill(detail, "Ana", "ana@example.com", "11/21/14", "");
		send(detail);
		assertEquals(detail.getString(R.string.all_fields_required), ShadowToast.getTextOfLatestToast());

		fill(detail, "Ana", "ana@example", "11/21/14", "Two bikes, please.");
		send(detail);
		assertEquals(detail.getString(R.string.email_format), ShadowToast.getTextOfLatestToast());
		// Neither rejected form reached the server, since the message count is unchanged after
		// both.
		assertEquals(before, server.messages().size());

		// With the server down, a valid form passes validation, and the failed post is reported by
		// toast.
		serverDown();
		fill(detail, "Ana", "ana@example.com", "11/21/14", "Two bikes, please.");
		send(detail);
		assertEquals(detail.getString(R.string.send_failure), ShadowToast.getTextOfLatestToast());
	}
}
