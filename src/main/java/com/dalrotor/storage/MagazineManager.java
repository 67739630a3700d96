package com.dalrotor.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrotor.model.Magazine;

import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps which magazine issues are downloaded, in shared preferences: one entry per stored file,
 * with the file's path as key and the issue title as value.
 */
public class MagazineManager {

	private static final String PREFS_NAME = "downloaded_magazines";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Called when a download completed and its file is in place.
	 */
	public static void addDownloadedMagazine(Context context, Magazine magazine) {
		getPreferences(context).edit().putString(magazine.getItemPath(), magazine.getTitle()).commit();
	}

	public static void removeDownloadedMagazine(Context context, Magazine magazine) {
		getPreferences(context).edit().remove(magazine.getItemPath()).commit();
	}

	public static boolean isDownloaded(Context context, Magazine magazine) {
		return getPreferences(context).contains(magazine.getItemPath());
	}

	/**
	 * The downloaded issues' titles by stored file path, in path order.
	 */
	public static TreeMap<String, String> getDownloadedMagazines(Context context) {
		TreeMap<String, String> magazines = new TreeMap<String, String>();
		for (Map.Entry<String, ?> entry : getPreferences(context).getAll().entrySet()) {
			magazines.put(entry.getKey(), String.valueOf(entry.getValue()));
		}
		return magazines;
	}
}
