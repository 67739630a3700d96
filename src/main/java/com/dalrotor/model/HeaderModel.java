package com.dalrotor.model;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * The header ViewPager. Its page-change scroll can be slowed by a factor. ViewPager keeps its
 * Scroller in the private field mScroller, so a scroller that stretches every scroll's duration is
 * put there by reflection when the pager is built.
 */
public class HeaderModel extends ViewPager {

	/**
	 * 1 keeps ViewPager's own durations; 3 makes each page change take three times as long.
	 */
	private double scrollFactor = 1;

	public HeaderModel(Context context) {
		super(context);
		setSlowScroller(context);
	}

	public HeaderModel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSlowScroller(context);
	}

	public void setScrollDurationFactor(double scrollFactor) {
		this.scrollFactor = scrollFactor;
	}

	/**
	 * The new scroller keeps ViewPager's own interpolator, so only the duration changes. If the
	 * fields cannot be reached, ViewPager keeps its own scroller and the factor has no effect.
	 */
	private void setSlowScroller(Context context) {
		try {
			Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			scroller.set(this, new SlowScroller(context, (Interpolator) interpolator.get(null)));
		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
		}
	}

	private class SlowScroller extends Scroller {

		public SlowScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		/**
		 * ViewPager starts every animated page change through this method with its own duration.
		 */
		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
		}
	}

}
