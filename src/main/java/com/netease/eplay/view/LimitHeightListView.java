/*
 * Measures a ListView with its height capped at a pixel value, so the list wraps short content but
 * scrolls once its rows pass the cap.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView that wraps its rows but grows no taller than the height set with setMaxHeight.
 */
public class LimitHeightListView extends ListView {

	/**
	 * -1 means no cap, and the parent's measure spec is used unchanged.
	 */
	private int maxHeight = -1;

	public LimitHeightListView(Context context) {
		super(context);
	}

	public LimitHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxHeight(int height) {
		maxHeight = height;
		// Triggers a new measure so the cap takes effect at once.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (maxHeight >= 0) {
			// AT_MOST lets the list wrap its rows up to maxHeight; the parent's own height
			// constraint is replaced, not combined with the cap.
			heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
