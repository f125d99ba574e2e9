/*
 * Extends the rounded-corner displayer so one option set gets both effects. The base class draws
 * the bitmap with rounded corners, and the wrapped view is then faded in over
 * DisplayOptionsHolder.FADE_IN_MS.
 */
package com.netease.eplay;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * The image loader takes one displayer per option set: this one rounds the corners, then fades in.
 */
class RoundedFadeInDisplayer extends RoundedBitmapDisplayer {
	private static final int CORNER_DP = 8;

	RoundedFadeInDisplayer() {
		// Converts the 8 dp corner to pixels with the system density; a density of 2.0 gives a 16
		// px radius, rounded to the nearest pixel.
		super(Math.round(CORNER_DP * Resources.getSystem().getDisplayMetrics().density));
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		super.display(bitmap, imageAware, loadedFrom);
		FadeInBitmapDisplayer.animate(imageAware.getWrappedView(), DisplayOptionsHolder.FADE_IN_MS);
	}
}
