package com.dalrotor;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.dalrotor.aicep.R;

import java.io.File;
import java.util.HashMap;

/**
 * The application class. It hands out the analytics trackers and the settings every screen shares:
 * the services address, the magazine name and the way a stored issue is opened.
 */
public class DalroTorApplication extends Application {

	/**
	 * The trackers the screens ask for. Each name gets one Tracker for the life of the process.
	 */
	public enum TrackerName {
		APP_TRACKER
	}

	private HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

	/**
	 * The tracker is made on the first request for its name and reused after that. Its tracking id
	 * is the name itself.
	 */
	public synchronized Tracker getTracker(TrackerName name) {
		Tracker tracker = trackers.get(name);
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(this).newTracker(name.name());
			trackers.put(name, tracker);
		}
		return tracker;
	}

	/**
	 * The services address every request is built on, without a trailing slash; callers append
	 * "/?q=..." or "?q=...". The JVM system property aicep.server replaces it, so runs and tests can
	 * point the app at a server on this machine.
	 */
	public static String getAmazonServerUrlWithServices() {
		return System.getProperty("aicep.server", "http://services.example/admin/srv3");
	}

	/**
	 * The folder name that issue file names start with, for example "europa/issue-1.pdf". Issues
	 * are fetched from and stored under this folder.
	 */
	public static String getMagazineName(Context context) {
		return context.getResources().getString(R.string.magazine_name);
	}

	/**
	 * Hands the stored issue file at path to the device's PDF viewer, with the title for it to show.
	 * Every caller passes true for stored; the viewer is the same either way. A context that is not
	 * an Activity starts the viewer in a new task.
	 */
	public static void startPDFActivity(Context context, String path, String title, boolean stored) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/pdf");
		intent.putExtra(Intent.EXTRA_TITLE, title);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e("DalroTorApplication", "No PDF viewer for " + path);
		}
	}
}
