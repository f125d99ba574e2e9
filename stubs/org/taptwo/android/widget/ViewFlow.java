/*
 * Stands in for org.taptwo.android.widget.ViewFlow of android-viewflow (not served by any Maven
 * repository). Own small code with the members this project calls: a horizontal pager over an
 * Adapter showing one item at a time, swiped with a finger, reporting taps as item clicks and its
 * position to a CircleFlowIndicator.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.ArrayList;

public class ViewFlow extends AdapterView<Adapter> {

	private Adapter adapter;
	private int currentPosition;
	/** Views shown, for positions currentPosition - 1 .. currentPosition + 1 (null outside). */
	private final View[] shown = new View[3];
	private final ArrayList<View> recycled = new ArrayList<View>();
	private CircleFlowIndicator indicator;
	private float downX;
	private int dragOffset;
	private boolean dragging;
	private final int touchSlop;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			setSelection(currentPosition);
		}

		@Override
		public void onInvalidated() {
			setSelection(currentPosition);
		}
	};

	public ViewFlow(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	public void setAdapter(Adapter newAdapter, int initialPosition) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		removeAllViewsInLayout();
		for (int i = 0; i < shown.length; i++) {
			shown[i] = null;
		}
		recycled.clear();
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		setSelection(initialPosition);
	}

	/**
	 * Number of items; the indicator draws one dot for each.
	 */
	public int getViewsCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	public void setFlowIndicator(CircleFlowIndicator flowIndicator) {
		indicator = flowIndicator;
		if (indicator != null) {
			indicator.setViewFlow(this);
		}
	}

	@Override
	public View getSelectedView() {
		return shown[1];
	}

	@Override
	public int getSelectedItemPosition() {
		return currentPosition;
	}

	/**
	 * Without an adapter, or with an empty one, nothing happens; a position past either end is
	 * taken to that end.
	 */
	@Override
	public void setSelection(int position) {
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		if (count == 0) {
			currentPosition = 0;
			fill();
			return;
		}
		currentPosition = Math.max(0, Math.min(position, count - 1));
		fill();
		if (indicator != null) {
			indicator.onSwitched(shown[1], currentPosition);
		}
	}

	private void fill() {
		for (int i = 0; i < shown.length; i++) {
			if (shown[i] != null) {
				recycled.add(shown[i]);
				shown[i] = null;
			}
		}
		removeAllViewsInLayout();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < shown.length; i++) {
			int pos = currentPosition - 1 + i;
			if (pos < 0 || pos >= count) {
				continue;
			}
			View convert = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
			View child = adapter.getView(pos, convert, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
			shown[i] = child;
		}
		dragOffset = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < shown.length; i++) {
			if (shown[i] != null) {
				int left = (i - 1) * width + dragOffset;
				shown[i].layout(left, 0, left + width, b - t);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
			dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				// Dragging only shifts the children, and the indicator hears nothing until a
				// switch, whereas the library's ViewFlow passes its scroll changes on to the
				// indicator.
				dragOffset = (int) (ev.getX() - downX);
				requestLayout();
			}
			return true;
		case MotionEvent.ACTION_UP:
			// On release, a drag past a quarter of the width switches at once, with no animation
			// and no velocity check, unlike the library's ViewFlow, which animates the snap with a
			// Scroller and also switches on a fast fling.
			if (!dragging) {
				if (shown[1] != null) {
					performItemClick(shown[1], currentPosition, adapter.getItemId(currentPosition));
				}
			} else if (dragOffset < -getWidth() / 4 && shown[2] != null) {
				setSelection(currentPosition + 1);
			} else if (dragOffset > getWidth() / 4 && shown[0] != null) {
				setSelection(currentPosition - 1);
			} else {
				dragOffset = 0;
				requestLayout();
			}
			dragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			dragOffset = 0;
			dragging = false;
			requestLayout();
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
