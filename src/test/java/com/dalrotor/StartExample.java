package com.dalrotor;

import android.content.Intent;
import android.widget.TextView;

import com.dalrotor.activity.BigCoverActivity;
import com.dalrotor.aicep.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: does the host's part under Robolectric. Starts the stub content
 * server, points the app at it, launches StartupActivity as the launcher would, opens the screen it
 * starts and prints what that screen shows. Not one of Surefire's default test names.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample extends AppTestBase {

	@Test
	public void start() throws Exception {
		Intent next = launchApp();
		BigCoverActivity cover = Robolectric.buildActivity(BigCoverActivity.class, next).setup().get();
		System.out.println("Screen:   " + next.getComponent().getShortClassName());
		System.out.println("Title:    " + ((TextView) cover.findViewById(R.id.issue_title)).getText());
		System.out.println("Subtitle: " + ((TextView) cover.findViewById(R.id.issue_subtitle)).getText());
		System.out.println("Button:   " + ((TextView) cover.findViewById(R.id.action_btn_text)).getText());
	}
}
