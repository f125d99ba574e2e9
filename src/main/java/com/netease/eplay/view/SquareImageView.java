/*
 * Image view that corrects its measured size to a width:height ratio after the normal ImageView
 * measure. setSizeRatio changes the mode and ratio and requests a new layout.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose sides keep a ratio. Mode 0 measures the height from the width, mode 1 the width
 * from the height; 1:1 makes it square.
 */
public class SquareImageView extends ImageView {

	private int mode = 0;
	private int ratioWidth = 1;
	private int ratioHeight = 1;

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSizeRatio(int mode, int width, int height) {
		this.mode = mode;
		ratioWidth = width;
		ratioHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A zero or negative side leaves the ImageView's own measurement in place.
		if (ratioWidth <= 0 || ratioHeight <= 0) {
			return;
		}
		if (mode == 0) {
			int w = getMeasuredWidth();
			// Integer arithmetic truncates: width 300 at 4:3 gives 300*3/4 = 225. Any mode other
			// than 0 takes the else branch.
			setMeasuredDimension(w, w * ratioHeight / ratioWidth);
		} else {
			int h = getMeasuredHeight();
			setMeasuredDimension(h * ratioWidth / ratioHeight, h);
		}
	}
}
