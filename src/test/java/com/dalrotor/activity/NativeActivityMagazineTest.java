/*
 * Drives the download buttons in NativeActivity's issue grid. One helper reaches the screen
 * through the startup screen's reconnect load and sets Wi-Fi on the connectivity shadow. Another
 * pulls the MagazineButtonModel out of a grid cell. The tests follow a download until the button
 * reads READ and the PDF is stored, then check the refusals without Wi-Fi and while another
 * download is running.
 */
package com.dalrotor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dalrotor.aicep.R;
import com.dalrotor.model.MagazineButtonModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The magazine grid of NativeActivity, opened after ClientData loaded as the startup screen's reconnect does. */
@RunWith(RobolectricTestRunner.class)
public class NativeActivityMagazineTest extends MagazineTestBase {

	private static NativeActivity openNative(boolean wifi) throws Exception {
		launchApp();
		// The startup screen is read through the static field c, so the cast holds only if
		// launchApp left a StartupActivity there.
		StartupActivity startup = (StartupActivity) StartupActivity.c;
		startup.findViewById(R.id.reconnect_btn).performClick();
		// A one-element array lets the lambda keep the intent it finds, because a lambda cannot
		// assign a local variable; the wait polls until the reconnect's load starts the next
		// screen.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(startup).getNextStartedActivity()) != null);
		NativeActivity activity = Robolectric.buildActivity(NativeActivity.class, next[0]).setup().get();
		// Wi-Fi state is set after setup, so it affects only checks made later, such as a grid
		// button's click.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(wifi ? DetailedState.CONNECTED : DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, wifi));
		return activity;
	}

	private static MagazineButtonModel gridButton(NativeActivity activity, int position) {
		GridView grid = (GridView) activity.findViewById(R.id.issues_grid);
		// A cell's button is the first child of btn_holder; position indexes the grid's attached
		// children, so the cell must already be laid out.
		return (MagazineButtonModel) ((ViewGroup) grid.getChildAt(position).findViewById(R.id.btn_holder)).getChildAt(0);
	}

	@Test
	public void gridButtonDownloadsWithProgressThenReads() throws Exception {
		NativeActivity activity = openNative(true);
		MagazineButtonModel button = gridButton(activity, 0);
		assertEquals("DOWNLOAD", button.getBtnText().getText().toString());

		button.performClick();
		waitFor(() -> button.getBtnText().getText().toString().equals("READ"));

		// A mask wider than zero shows that the progress display advanced during the download.
		assertTrue(button.getProgressMask().getLayoutParams().width > 0);
		assertTrue(stored("issue-1.pdf").exists());
		gridButton(activity, 0).performClick();
		assertEquals(Uri.fromFile(stored("issue-1.pdf")), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void gridRefusesWithoutWifiAndWhileADownloadRuns() throws Exception {
		NativeActivity activity = openNative(false);
		gridButton(activity, 0).performClick();
		assertEquals(activity.getString(R.string.unable_to_connect), ShadowToast.getTextOfLatestToast());
		assertEquals("DOWNLOAD", gridButton(activity, 0).getBtnText().getText().toString());

		activity = openNative(true);
		MagazineButtonModel first = gridButton(activity, 0);
		first.performClick();
		// This tap lands while the first download still runs, so it only toasts download_running
		// and issue-2.pdf is never written.
		gridButton(activity, 1).performClick();
		assertEquals(activity.getString(R.string.download_running), ShadowToast.getTextOfLatestToast());
		waitFor(() -> first.getBtnText().getText().toString().equals("READ"));
		assertTrue(stored("issue-1.pdf").exists());
		assertFalse(stored("issue-2.pdf").exists());
	}
}
