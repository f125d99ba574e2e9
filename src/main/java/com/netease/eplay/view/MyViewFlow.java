/*
 * Carousel whose getViewsCount reports the value given to setCount instead of the adapter's much
 * larger looping count. A selection requested before setAdapter is held in pendingSelection and
 * added to the initial position the adapter starts at.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;

import org.taptwo.android.widget.ViewFlow;

/**
 * The home carousel over a looping adapter, whose count is far larger than its items. setCount
 * gives the real number of items: the indicator draws that many dots. A selection made before
 * the adapter is set is where setAdapter starts.
 */
public class MyViewFlow extends ViewFlow {

	private int count;
	/**
	 * -1 means nothing pending; setAdapter puts it back to -1 after use, so a remembered selection
	 * applies to one adapter only.
	 */
	private int pendingSelection = -1;

	public MyViewFlow(Context context) {
		super(context);
	}

	public MyViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public int getViewsCount() {
		return count;
	}

	/**
	 * Remembered for the next setAdapter, and applied now when there is an adapter.
	 */
	@Override
	public void setSelection(int position) {
		pendingSelection = position;
		super.setSelection(position);
	}

	/**
	 * Starts at the selection requested before, offset by initialPosition.
	 */
	@Override
	public void setAdapter(Adapter adapter, int initialPosition) {
		// Only a pending value above 0 counts: pending 3 with initialPosition 100 starts at 103,
		// while a pending 0 or -1 starts at 100.
		int start = pendingSelection > 0 ? pendingSelection + initialPosition : initialPosition;
		super.setAdapter(adapter, start);
		pendingSelection = -1;
	}
}
