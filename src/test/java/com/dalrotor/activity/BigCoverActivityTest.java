/*
 * Tests BigCoverActivity against the stub content server: the shown issue and its card list,
 * filtering by product type and id, download with its meter, cancel, failure, returning to an
 * earlier cover, reading the PDF, and the menu. Each test launches the app first so the issue
 * lists are filled. The assertions read BigCoverActivity's static fields, which hold the most
 * recently built screen's views. Download state lives in DownloadMagazineService's static map and
 * MagazineManager's preferences, both keyed by stored file path, so two covers of the same issue
 * see the same download.
 */
package com.dalrotor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalrotor.aicep.R;
import com.dalrotor.storage.MagazineManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class BigCoverActivityTest extends MagazineTestBase {

	@Test
	public void coverShowsTheFirstIssueAndACardTapSelectsAnother() throws Exception {
		BigCoverActivity cover = openCover();
		View root = cover.getWindow().getDecorView();
		assertEquals("Coastal Towns", text(root, R.id.issue_title));
		assertEquals("Issue 1", text(root, R.id.issue_subtitle));
		assertEquals("Harbours, lighthouses and fish markets of the southern coast.", text(root, R.id.issue_description).trim());
		// The stub server lists four issues; the first, Coastal Towns, is shown until a card is
		// tapped.
		assertEquals(4, BigCoverActivity.recList.getAdapter().getItemCount());
		assertEquals("Download", button(cover));

		tapCard(2);

		assertEquals("Gardens", text(root, R.id.issue_title));
		assertEquals("Special edition", text(root, R.id.issue_subtitle));
		assertEquals("Download", button(cover));
	}

	@Test
	public void productTypeFiltersTheListAndProductIdSelectsItsCard() throws Exception {
		Intent next = launchApp();
		next.putExtra("productType", "Special editions");
		Robolectric.buildActivity(BigCoverActivity.class, next).setup();
		assertEquals(2, BigCoverActivity.recList.getAdapter().getItemCount());
		assertEquals("Gardens", BigCoverActivity.issueTitle.getText().toString());

		// The same intent gets a productId, which picks its card within the filtered list.
		next.putExtra("productId", "4");
		Robolectric.buildActivity(BigCoverActivity.class, next).setup();
		assertEquals("Island Kitchens", BigCoverActivity.issueTitle.getText().toString());

		// An id not in the filtered list selects its first card, not the last screen's index.
		next.putExtra("productId", "0");
		Robolectric.buildActivity(BigCoverActivity.class, next).setup();
		assertEquals("Gardens", BigCoverActivity.issueTitle.getText().toString());
	}

	@Test
	public void downloadFillsTheMeterThenSaysReadAndStoresTheFile() throws Exception {
		BigCoverActivity cover = openCover();

		// The stub file has a content length, so the task's percentages, total * 100 / length, end
		// at 100 after the last buffer.
		assertEquals(100, download(cover));

		assertEquals(View.GONE, BigCoverActivity.meter.getVisibility());
		// Equal bytes show the partial file was renamed into place only after the whole response
		// arrived.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/europa/issue-1.pdf")),
				Files.readAllBytes(stored("issue-1.pdf").toPath()));
	}

	@Test
	public void cancelDeletesTheIssueAndASecondDownloadOnlyToasts() throws Exception {
		BigCoverActivity cover = openCover();
		View action = cover.findViewById(R.id.action_btn);

		action.performClick();
		assertEquals("Cancel", button(cover));
		assertEquals(View.VISIBLE, BigCoverActivity.meter.getVisibility());
		// The second tap cancels. The task then deletes its partial file, and MagazineManager
		// never records the issue.
		action.performClick();
		waitForTasks();
		assertEquals("Download", button(cover));
		assertFalse(stored("issue-1.pdf").exists());
		assertTrue(MagazineManager.getDownloadedMagazines(cover).isEmpty());

		action.performClick();
		tapCard(1);
		// While issue 1 downloads, the other card's button only shows the in-progress toast, so
		// issue 2 is never fetched.
		action.performClick();
		assertEquals(cover.getString(R.string.download_in_progress), ShadowToast.getTextOfLatestToast());
		tapCard(0);
		// Back on the first card the button still says Cancel, since isDownloading finds its path
		// in the static map.
		assertEquals("Cancel", button(cover));
		waitFor(() -> button(cover).equals("Read"));
		assertTrue(stored("issue-1.pdf").exists());
		assertFalse(stored("issue-2.pdf").exists());
	}

	@Test
	public void failedDownloadLeavesNoFileAndOffersDownloadAgain() throws Exception {
		BigCoverActivity cover = openCover();
		// serverDown points the app at port 1, where nobody listens, so the task ends through its
		// IOException path with false.
		serverDown();

		cover.findViewById(R.id.action_btn).performClick();
		waitFor(() -> button(cover).equals("Download"));

		assertEquals(View.GONE, BigCoverActivity.meter.getVisibility());
		// An empty folder shows the partial file was deleted in the finally block.
		assertEquals(0, stored("issue-1.pdf").getParentFile().list().length);
		assertTrue(MagazineManager.getDownloadedMagazines(cover).isEmpty());
	}

	@Test
	public void aCoverReturnedToAfterAnotherShowsAndReadsItsOwnIssue() throws Exception {
		Intent intent = launchApp();
		ActivityController<BigCoverActivity> first = Robolectric.buildActivity(BigCoverActivity.class, intent).setup();
		first.pause().stop();
		// A second cover, opened over the first, downloads the issue both show.
		download(Robolectric.buildActivity(BigCoverActivity.class, intent).setup().get());

		// The resumed first cover must say Read, because its button comes from MagazineManager's
		// shared record rather than from its own download.
		BigCoverActivity cover = first.restart().resume().get();
		assertEquals("Read", button(cover));
		cover.findViewById(R.id.action_btn).performClick();
		assertEquals(Uri.fromFile(stored("issue-1.pdf")), shadowOf(cover).getNextStartedActivity().getData());
	}

	@Test
	public void readOpensThePdfViewerOnTheStoredFile() throws Exception {
		BigCoverActivity cover = openCover();
		download(cover);
		tapCard(1);
		assertEquals("Download", button(cover));
		tapCard(0);

		cover.findViewById(R.id.action_btn).performClick();

		Intent viewer = shadowOf(cover).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("application/pdf", viewer.getType());
		assertEquals(Uri.fromFile(stored("issue-1.pdf")), viewer.getData());
	}

	@Test
	public void menuOpensDownloadsAndTerms() throws Exception {
		BigCoverActivity cover = openCover();

		assertEquals(DownloadedMagazinesActivity.class.getName(), menuPick(cover, "Downloads").getComponent().getClassName());
		Intent terms = menuPick(cover, "Terms");
		assertEquals(InfoActivity.class.getName(), terms.getComponent().getClassName());
		assertEquals(cover.getString(R.string.info_url), terms.getStringExtra("url"));
	}
}
