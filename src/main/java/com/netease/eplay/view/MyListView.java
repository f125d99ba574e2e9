/*
 * Adds two bars to a ListView. The first is a footer whose text follows footerType and the load
 * state. The second, made once setOnRefreshListener is called, is a header that grows as the user
 * drags down from the top. Load-more fires from a footer tap or a scroll to the end, then waits
 * for onFootLoadingComplete. A release past the header height calls onRefresh and waits for
 * onRefreshComplete. The scroll position is saved on detach so setSelection can return there.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.eplay.R;

/**
 * ListView with pull-to-refresh (once a RefreshListener is set) and a load-more footer. The footer
 * type tells what the next page can do: 2 end of list, 3 tap to ask again, 4 more (also loads when
 * scrolled into view), 5 failed, tap to retry, 6 no footer. Once load-more fires it does not fire
 * again until onFootLoadingComplete.
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

	static final int FOOTER_END = 2;
	static final int FOOTER_AGAIN = 3;
	static final int FOOTER_MORE = 4;
	static final int FOOTER_FAILED = 5;
	static final int FOOTER_NONE = 6;

	TextView footerView;
	private TextView headerView;
	private int footerType = FOOTER_NONE;
	/**
	 * True from firing load-more until onFootLoadingComplete; while it is set the footer shows
	 * loading and no further load fires.
	 */
	private boolean footLoading;
	private LoadMoreListener loadMoreListener;
	private RefreshListener refreshListener;
	private boolean refreshing;
	/**
	 * The touch y where the pull began, or -1 while the gesture has not reached the top of the
	 * list.
	 */
	private float downY = -1;
	/**
	 * 48dp, the height of both bars and the pull distance needed to refresh, e.g. 96px at density
	 * 2.0.
	 */
	private int headerHeight;
	/**
	 * -1 until the first detach, so setSelection does nothing before then.
	 */
	private int savedPosition = -1;
	private int savedTop;

	public MyListView(Context context) {
		super(context);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		headerHeight = (int) (48 * density);
		setDivider(new ColorDrawable(Color.rgb(0xE1, 0xE0, 0xDE)));
		setDividerHeight(1);
		setCacheColorHint(Color.TRANSPARENT);
		footerView = makeBar(context);
		footerView.setOnClickListener(this);
		// Not selectable; it stays in the list even while hidden, so it always counts in
		// getFooterViewsCount.
		addFooterView(footerView, null, false);
		setOnScrollListener(this);
		// The type starts as FOOTER_NONE, so the footer is hidden until a type is set.
		showFooter();
	}

	private TextView makeBar(Context context) {
		TextView bar = new TextView(context);
		bar.setGravity(Gravity.CENTER);
		bar.setTextColor(Color.rgb(0x80, 0x80, 0x80));
		bar.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		return bar;
	}

	public void setLoadingListener(LoadMoreListener l) {
		loadMoreListener = l;
	}

	public void setOnRefreshListener(RefreshListener l) {
		refreshListener = l;
		// The header is built only once, so a later call swaps the listener without adding a
		// second bar.
		if (headerView == null) {
			headerView = makeBar(getContext());
			// Collapsed before it is added, so the list first shows no header.
			setHeaderHeight(0);
			addHeaderView(headerView, null, false);
		}
	}

	public void setFooterViewType(int type) {
		footerType = type;
		showFooter();
	}

	public void onFootLoadingComplete() {
		footLoading = false;
		showFooter();
	}

	public void onRefreshComplete() {
		refreshing = false;
		if (headerView != null) {
			setHeaderHeight(0);
		}
	}

	/**
	 * Goes back to the position saved when the list was last detached from its window.
	 */
	public void setSelection() {
		if (savedPosition >= 0) {
			setSelectionFromTop(savedPosition, savedTop);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		savedPosition = getFirstVisiblePosition();
		View first = getChildAt(0);
		// savedTop keeps how far the first row is scrolled, and is 0 when the list has no
		// children.
		savedTop = first == null ? 0 : first.getTop();
		super.onDetachedFromWindow();
	}

	private void showFooter() {
		int text;
		if (footLoading) {
			// Loading is checked first, so it overrides the text of any type.
			text = R.string.etext_view_loading;
		} else if (footerType == FOOTER_END) {
			text = R.string.etext_view_no_more;
		} else if (footerType == FOOTER_AGAIN || footerType == FOOTER_MORE) {
			text = R.string.etext_view_load_more;
		} else if (footerType == FOOTER_FAILED) {
			text = R.string.etext_view_load_retry;
		} else {
			// FOOTER_NONE and any unknown type hide the footer.
			footerView.setVisibility(View.GONE);
			return;
		}
		footerView.setVisibility(View.VISIBLE);
		footerView.setText(text);
	}

	/**
	 * Fires the listener once and shows the loading footer. Types 2 and 6 never load; tap is false
	 * for a scroll, which loads only type 4.
	 */
	void loadMore(boolean tap) {
		if (footLoading || loadMoreListener == null) {
			return;
		}
		// Example: type 5 with a tap loads, type 5 on a scroll does not, and type 4 loads either
		// way.
		if (footerType == FOOTER_MORE || (tap && (footerType == FOOTER_AGAIN || footerType == FOOTER_FAILED))) {
			// Set before the listener runs, so a scroll during the callback cannot fire it a
			// second time.
			footLoading = true;
			showFooter();
			loadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onClick(View v) {
		loadMore(true);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The footer is the last item; reaching it asks for more.
		if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
			// The last condition keeps a list holding only its header and footer rows from loading
			// by scrolling.
			loadMore(false);
		}
	}

	private void setHeaderHeight(int height) {
		// A height of 0 collapses the row to 1px and hides it, keeping the header in the list.
		headerView.getLayoutParams().height = Math.max(height, 1);
		headerView.setVisibility(height > 0 ? View.VISIBLE : View.INVISIBLE);
		headerView.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a header, or while a refresh runs, touches go straight to the ListView.
		if (headerView == null || refreshing) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull counts only when the gesture starts at the first row or reaches it later.
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that scrolls back to the top starts the pull from that point.
			if (downY < 0 && getFirstVisiblePosition() == 0) {
				downY = ev.getY();
			}
			if (downY >= 0) {
				// The header grows by half the finger distance, e.g. a 200px drag gives a 100px
				// header, and at density 2.0 the 96px needed to refresh takes a 192px drag.
				int pull = (int) ((ev.getY() - downY) / 2);
				// An upward move leaves the header as it was.
				if (pull > 0) {
					setHeaderHeight(pull);
					headerView.setText(pull >= headerHeight ? R.string.etext_view_release_refresh : R.string.etext_view_pull_refresh);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Refreshing needs a pull that reached headerHeight and a listener; otherwise the
			// header collapses.
			if (downY >= 0 && headerView.getLayoutParams().height >= headerHeight && refreshListener != null) {
				refreshing = true;
				// The header snaps to the bar height and stays there until onRefreshComplete.
				setHeaderHeight(headerHeight);
				headerView.setText(R.string.etext_view_refreshing);
				refreshListener.onRefresh();
			} else {
				setHeaderHeight(0);
			}
			downY = -1;
			break;
		}
		// The event always reaches ListView too, so the list keeps its own scrolling while the
		// header grows.
		return super.onTouchEvent(ev);
	}
}
