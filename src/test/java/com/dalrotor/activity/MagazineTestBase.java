package com.dalrotor.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrotor.AppTestBase;
import com.dalrotor.aicep.R;
import com.dalrotor.model.CircularCounter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Test helper for the magazine screens: opens the cover as the launch does, reads its action
 * button and meter, and runs a download through the cover's own button.
 */
abstract class MagazineTestBase extends AppTestBase {

	/** Launches the app and opens the screen it started, BigCoverActivity. */
	static BigCoverActivity openCover() throws Exception {
		return Robolectric.buildActivity(BigCoverActivity.class, launchApp()).setup().get();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String button(BigCoverActivity cover) {
		return text(cover.getWindow().getDecorView(), R.id.action_btn_text);
	}

	/** The value of the meter's first arc (CircularCounter has no getter). */
	static int meterValue() throws Exception {
		Field first = CircularCounter.class.getDeclaredField("firstValue");
		first.setAccessible(true);
		return first.getInt(BigCoverActivity.meter);
	}

	/** Taps the card at position of the cover's issue list. */
	static void tapCard(int position) {
		BigCoverActivity.recList.findViewHolderForAdapterPosition(position).itemView.performClick();
	}

	/**
	 * Clicks Download and runs the main looper one task at a time until the button says Read;
	 * returns the highest value the meter showed meanwhile.
	 */
	static int download(BigCoverActivity cover) throws Exception {
		cover.findViewById(R.id.action_btn).performClick();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 20000;
		int shown = 0;
		while (!button(cover).equals(cover.getString(R.string.read))) {
			assertTrue("download did not end", System.currentTimeMillis() < end);
			if (looper.isIdle()) {
				Thread.sleep(20);
			} else {
				looper.runOneTask();
				shown = Math.max(shown, meterValue());
			}
		}
		return shown;
	}

	/**
	 * Waits until no AsyncTask runs any more and their results have reached the main looper; for a
	 * cancelled download, which tells the screen nothing when it ends.
	 */
	static void waitForTasks() throws Exception {
		waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static File stored(String name) {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "europa/" + name);
	}

	/** Picks the entry labelled label in the cover's sliding menu; returns the screen it opens. */
	static Intent menuPick(BigCoverActivity cover, String label) {
		ListView menu = (ListView) cover.findViewById(R.id.menu1);
		for (int i = 0; i < menu.getCount(); i++) {
			if (menu.getItemAtPosition(i).equals(label)) {
				menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
		return shadowOf(cover).getNextStartedActivity();
	}
}
