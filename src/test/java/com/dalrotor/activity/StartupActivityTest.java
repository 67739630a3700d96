/*
 * Launches the startup screen and waits until it either finishes or shows a dialog, then checks
 * which way it went. With the server up, it opens the cover with four issues and writes
 * config.txt. With the server down, it loads the data from that file, and the second test edits
 * the file first so the assertions can tell the cached copy from the first load. With neither
 * server nor file, the not-connected dialog stays until its positive button closes the activity.
 * CannonData holds static lists that persist between launches in one test.
 */
package com.dalrotor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dalrotor.AppTestBase;
import com.dalrotor.aicep.R;
import com.dalrotor.asyncs.CannonData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest extends AppTestBase {

	/**
	 * Loading runs asynchronously, so the wait stops on whichever outcome comes first: the
	 * activity finishing or the latest dialog appearing.
	 */
	private ActivityController<StartupActivity> launch() throws Exception {
		final ActivityController<StartupActivity> controller = Robolectric.buildActivity(StartupActivity.class).setup();
		waitFor(() -> controller.get().isFinishing() || ShadowDialog.getLatestDialog() != null);
		return controller;
	}

	@Test
	public void launchOpensTheCoverWithTheServersIssuesAndCachesThem() throws Exception {
		startServer();
		StartupActivity startup = launch().get();

		Intent next = shadowOf(startup).getNextStartedActivity();
		assertEquals(BigCoverActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(4, CannonData.issuesArray.size());
		// A non-empty config.txt is the cached copy that the offline test later reads back.
		assertTrue(new File(startup.getFilesDir(), "config.txt").length() > 0);

		BigCoverActivity cover = Robolectric.buildActivity(BigCoverActivity.class, next).setup().get();
		assertEquals(CannonData.issueTitle.get(0), ((TextView) cover.findViewById(R.id.issue_title)).getText().toString());
	}

	@Test
	public void withoutServerTheCachedCopyIsUsed() throws Exception {
		startServer();
		// This first launch, with the server up, writes the cache; the event count is noted before
		// the file is changed.
		File config = new File(launch().get().getFilesDir(), "config.txt");
		int events = CannonData.eventArray.size();
		// The cached copy differs from the first load: a news link and a place address changed,
		// and an event without a start date added.
		JSONObject cached = new JSONObject(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
		cached.getJSONArray("News_getForDevice").getJSONObject(0).put("link", "http://127.0.0.1/news-new");
		cached.getJSONArray("Place_getActive").getJSONObject(0).put("url", "http://127.0.0.1/place-new");
		// The new event has an empty "from" value, and the size check below expects it to be left
		// out of eventArray.
		cached.getJSONArray("Event_getActive").put(new JSONObject().put("event_id", "9").put("title", "Undated").put("from", ""));
		Files.write(config.toPath(), cached.toString().getBytes(StandardCharsets.UTF_8));
		serverDown();
		// The list is emptied so that finding four issues after the relaunch proves they were
		// refilled from the file, not left over from the first launch.
		CannonData.issuesArray.clear();

		StartupActivity startup = launch().get();

		// A started activity shows that startup went ahead using the file alone.
		assertNotNull(shadowOf(startup).getNextStartedActivity());
		assertEquals(4, CannonData.issuesArray.size());
		assertEquals("http://127.0.0.1/news-new", CannonData.newsArray.get(0).getLink());
		assertEquals("http://127.0.0.1/place-new", CannonData.placeArray.get(0).getUrl());
		assertEquals(events, CannonData.eventArray.size());
	}

	@Test
	public void withoutServerOrCacheTheNotConnectedDialogExits() throws Exception {
		serverDown();
		StartupActivity startup = launch().get();

		// The activity is still running because the dialog waits for the user.
		assertFalse(startup.isFinishing());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(startup.getString(R.string.not_connected), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Only the positive button's click leads to the activity finishing.
		waitFor(startup::isFinishing);
	}
}
