/*
 * Checks the downloads screen that the cover's sliding menu opens. After one issue is downloaded
 * through the cover's own button, the list holds that single issue by its title, and a tap on it
 * starts a view intent for the stored PDF.
 */
package com.dalrotor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.dalrotor.aicep.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadedMagazinesActivityTest extends MagazineTestBase {

	@Test
	public void listsTheStoredIssueAndATapReadsIt() throws Exception {
		BigCoverActivity cover = openCover();
		download(cover);
		// The intent comes from picking the "Downloads" menu entry, so the screen starts with
		// whatever the menu passes.
		DownloadedMagazinesActivity downloads = Robolectric.buildActivity(DownloadedMagazinesActivity.class, menuPick(cover, "Downloads")).setup().get();
		ListView list = (ListView) downloads.findViewById(R.id.downloaded_list);

		assertEquals(1, list.getCount());
		assertEquals("Coastal Towns", list.getItemAtPosition(0));
		list.performItemClick(list.getChildAt(0), 0, 0);

		Intent viewer = shadowOf(downloads).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals(Uri.fromFile(stored("issue-1.pdf")), viewer.getData());
	}
}
