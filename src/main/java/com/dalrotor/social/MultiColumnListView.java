package com.dalrotor.social;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Shows every view of its adapter in two columns, each new item going under the shorter column,
 * and scrolls vertically by dragging. All rows are built at once (there is no recycling), again
 * whenever the adapter reports a change. Taps are left to the rows' own click listeners.
 */
public class MultiColumnListView extends AdapterView<ListAdapter> {

	private static final int COLUMNS = 2;

	private ListAdapter mAdapter;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	// bottom of the longest column, padding included; set by onMeasure
	private int mContentHeight;
	private final int mTouchSlop;
	private float mLastY;
	private boolean mDragging;

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * Replaces the rows with the new adapter's and follows its changes from now on.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		if (mAdapter != null)
			mAdapter.registerDataSetObserver(mObserver);
		scrollTo(0, 0);
		populate();
	}

	@Override
	public int getCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	// nothing is ever selected
	@Override
	public View getSelectedView() {
		return null;
	}

	// scrolls the item to the top, as far as the content allows
	@Override
	public void setSelection(int position) {
		View child = getChildAt(position);
		if (child != null)
			scrollTo(0, Math.min(child.getTop() - getPaddingTop(), getMaxScroll()));
	}

	// child i is the adapter's item i
	private void populate() {
		removeAllViewsInLayout();
		for (int i = 0; i < getCount(); i++) {
			View child = mAdapter.getView(i, null, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp == null)
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			addViewInLayout(child, -1, lp, true);
		}
		requestLayout();
		invalidate();
	}

	/**
	 * Every column is an equal share of the width. Rows take their own height (wrap_content is
	 * measured unbounded). Inside a parent that gives no height limit (a ScrollView) the view is
	 * as tall as its content; otherwise it takes the height it is given and scrolls.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int columnWidth = (width - getPaddingLeft() - getPaddingRight()) / COLUMNS;
		int[] columnHeights = new int[COLUMNS];
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			int childHeightSpec = lp.height >= 0
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(MeasureSpec.makeMeasureSpec(Math.max(columnWidth, 0), MeasureSpec.EXACTLY),
					childHeightSpec);
			int column = shortestColumn(columnHeights);
			columnHeights[column] += child.getMeasuredHeight();
		}
		mContentHeight = getPaddingTop() + columnHeights[tallestColumn(columnHeights)] + getPaddingBottom();

		int height;
		switch (MeasureSpec.getMode(heightMeasureSpec)) {
		case MeasureSpec.EXACTLY:
			height = MeasureSpec.getSize(heightMeasureSpec);
			break;
		case MeasureSpec.AT_MOST:
			height = Math.min(mContentHeight, MeasureSpec.getSize(heightMeasureSpec));
			break;
		default:
			height = mContentHeight;
			break;
		}
		setMeasuredDimension(width, height);
	}

	// places the rows in the same columns onMeasure counted them in
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int columnWidth = (r - l - getPaddingLeft() - getPaddingRight()) / COLUMNS;
		int[] columnHeights = new int[COLUMNS];
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int column = shortestColumn(columnHeights);
			int left = getPaddingLeft() + column * columnWidth;
			int top = getPaddingTop() + columnHeights[column];
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			columnHeights[column] += child.getMeasuredHeight();
		}
		// fewer or shorter rows than before must not leave the view scrolled past the end
		if (getScrollY() > getMaxScroll())
			scrollTo(0, getMaxScroll());
	}

	// the leftmost of the lowest columns, so ties fill left to right
	private static int shortestColumn(int[] columnHeights) {
		int shortest = 0;
		for (int i = 1; i < columnHeights.length; i++)
			if (columnHeights[i] < columnHeights[shortest])
				shortest = i;
		return shortest;
	}

	private static int tallestColumn(int[] columnHeights) {
		int tallest = 0;
		for (int i = 1; i < columnHeights.length; i++)
			if (columnHeights[i] > columnHeights[tallest])
				tallest = i;
		return tallest;
	}

	private int getMaxScroll() {
		return Math.max(0, mContentHeight - getHeight());
	}

	/**
	 * The whole content, so canScrollVertically answers from the scroll position: a
	 * SwipeRefreshLayout around the list pulls to refresh only when the list is at its top.
	 */
	@Override
	protected int computeVerticalScrollRange() {
		return Math.max(mContentHeight, getHeight());
	}

	/**
	 * Takes the gesture from the rows once it moves further than the touch slop, so a tap still
	 * reaches the row and a drag scrolls.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getY() - mLastY) > mTouchSlop) {
				mDragging = true;
				mLastY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			mDragging = false;
			// keeps the rest of the gesture even when it started between rows
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = mLastY - ev.getY();
			if (!mDragging && Math.abs(dy) > mTouchSlop)
				mDragging = true;
			if (mDragging) {
				scrollTo(0, Math.max(0, Math.min(getScrollY() + (int) dy, getMaxScroll())));
				mLastY = ev.getY();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
