package com.dalrotor.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts between density-independent pixels and screen pixels with the display density of the
 * given context (1 on mdpi, 2 on xhdpi, and so on).
 */
public class DimensionUtils {

	/**
	 * Rounded to the nearest whole pixel. For example, 240 dp is 480 px at density 2.
	 */
	public static int dpToPx(int dp, Context context) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		return Math.round(dp * displayMetrics.density);
	}

	/**
	 * Not rounded. For example, 1080 px is 360 dp at density 3.
	 */
	public static float pxToDp(float px, Context context) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		return px / displayMetrics.density;
	}

}
