/*
 * Acts as its own scroll listener: onScroll calls getMoreListener once the last row is visible,
 * and the loading flag blocks further calls until a complete method clears it. While the first
 * visible position is past 1, dispatchDraw paints a freshly built view of adapter position 1 over
 * the top. dispatchTouchEvent keeps touches inside that band and routes a release to the clickable
 * view beneath it.
 */
package com.tortemex.fhdt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list whose row 1 stays pinned at the top once it scrolls above it, and that asks for more
 * rows when its last row shows.
 */
public class PinnedSectionListView extends ListView implements AbsListView.OnScrollListener {

	private OnGetMoreListener getMoreListener;
	private OnMyClickListener myClickListener;
	/**
	 * Starts true, so nothing loads until setNoMoreItems(false) is called.
	 */
	private boolean noMore = true;
	private boolean loading;

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setOnGetMoreListener(OnGetMoreListener listener) {
		getMoreListener = listener;
	}

	public void setMyOnclickListener(OnMyClickListener listener) {
		myClickListener = listener;
	}

	/**
	 * true: there is nothing more to load.
	 */
	public void setNoMoreItems(boolean noMore) {
		this.noMore = noMore;
	}

	public void refreshComplete() {
		loading = false;
	}

	public void loadMoreComplete() {
		loading = false;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void onScroll(AbsListView view, int first, int visible, int total) {
		// Example: with 20 rows, first at 15 and 5 visible, 15 + 5 >= 20, so loading begins;
		// visible > 0 skips layout passes that show no rows.
		if (visible > 0 && first + visible >= total && !noMore && !loading
				&& getMoreListener != null) {
			loading = true;
			getMoreListener.onLoadMore();
		}
	}

	private View pinnedRow() {
		// getView(1, null, this) builds a new row on every draw and touch; the row is neither
		// cached nor attached to the list.
		return getAdapter() != null && getFirstVisiblePosition() > 1 ? getAdapter().getView(1, null,
				this) : null;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The pinned row is drawn after the children so it covers them.
		super.dispatchDraw(canvas);
		View row = pinnedRow();
		if (row != null) {
			row.draw(canvas);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View row = pinnedRow();
		if (row == null || ev.getY() >= row.getHeight()) {
			return super.dispatchTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_UP && myClickListener != null) {
			View button = find(row, ev.getX(), ev.getY());
			if (button != null) {
				myClickListener.myOnClick(button);
			}
		}
		// Every touch inside the band is consumed, so the list neither scrolls nor passes it to
		// the rows under the pinned row.
		return true;
	}

	private static View find(View view, float x, float y) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop()
						&& y < child.getBottom()) {
					// Coordinates are shifted into the child's space: an x of 50 over a child
					// whose left is 40 becomes 10.
					View found = find(child, x - child.getLeft(), y - child.getTop());
					if (found != null) {
						return found;
					}
				}
			}
		}
		// The search is depth first: the deepest clickable view wins, otherwise this view if it is
		// clickable, otherwise null.
		return view.isClickable() ? view : null;
	}
}
