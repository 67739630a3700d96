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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest extends AppTestBase {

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
		assertTrue(new File(startup.getFilesDir(), "config.txt").length() > 0);

		BigCoverActivity cover = Robolectric.buildActivity(BigCoverActivity.class, next).setup().get();
		assertEquals(CannonData.issueTitle.get(0), ((TextView) cover.findViewById(R.id.issue_title)).getText().toString());
	}

	@Test
	public void withoutServerTheCachedCopyIsUsed() throws Exception {
		startServer();
		launch();
		serverDown();
		CannonData.issuesArray.clear();

		StartupActivity startup = launch().get();

		assertNotNull(shadowOf(startup).getNextStartedActivity());
		assertEquals(4, CannonData.issuesArray.size());
	}

	@Test
	public void withoutServerOrCacheTheNotConnectedDialogExits() throws Exception {
		serverDown();
		StartupActivity startup = launch().get();

		assertFalse(startup.isFinishing());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(startup.getString(R.string.not_connected), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(startup::isFinishing);
	}
}
