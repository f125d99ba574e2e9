/*
 * Frame cell whose height follows its width through ratio, with a centre-cropped image filling it
 * over a fixed background colour.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A grid cell holding an image, whose height is its width times a ratio.
 */
class RatioCell extends FrameLayout {
	double ratio = 1.0;
	final ImageView image;

	RatioCell(Context context) {
		super(context);
		image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setBackgroundColor(Color.rgb(0xE1, 0xE0, 0xDE));
		addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The parent's height spec is ignored: the height is always exactly width times ratio,
		// truncated, so width 200 at ratio 0.75 gives 150.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (width * ratio), MeasureSpec.EXACTLY));
	}
}
