package com.dalrotor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.WindowManagerGlobal;

import com.dalrotor.activity.NativeActivity;
import com.dalrotor.activity.NauRecyclerActivity;
import com.dalrotor.activity.StartupActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;

import server.ContentServer;

/**
 * Test helper: one stub content server for the JVM, the app pointed at it (services address and
 * the HTTP proxy that the app's fixed connectivity checks go through), and a wait that runs the
 * main looper while background tasks finish.
 */
public abstract class AppTestBase {

	protected static ContentServer server;

	/**
	 * The home screens' header timers are real threads that outlive a test and would turn the
	 * pagers of earlier tests' screens while a later test reloads the lists. Each test starts as if
	 * they were already running; a test that checks the auto-advance starts one itself.
	 */
	@Before
	public void holdHeaderTimers() throws Exception {
		NauRecyclerActivity.timerIsRunning = true;
		Field firstLoad = NativeActivity.class.getDeclaredField("firstLoad");
		firstLoad.setAccessible(true);
		firstLoad.set(null, false);
	}

	/**
	 * Takes every window of this test off the screen, so a late image load cannot lay out an old
	 * screen (which reads the app's static state) during a later test.
	 */
	@After
	public void closeWindows() {
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			windows.removeView(windows.getRootView(name), true);
		}
	}

	protected static synchronized ContentServer startServer() {
		if (server == null) {
			server = ContentServer.start(0);
		}
		pointAt(server.port());
		return server;
	}

	/** Points the app at a port; a port nobody listens on stands for "no server". */
	protected static void pointAt(int port) {
		System.setProperty("aicep.server", "http://127.0.0.1:" + port + "/admin/srv3");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	protected static void serverDown() {
		pointAt(1);
	}

	/**
	 * Launches the app as the launcher does and waits for the load: CannonData's lists are then
	 * filled. Returns the intent of the screen it opened.
	 */
	protected static Intent launchApp() throws Exception {
		startServer();
		final StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
		waitFor(startup::isFinishing);
		return shadowOf(startup).getNextStartedActivity();
	}

	/** Runs the main looper until the condition holds; fails after 20 seconds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
