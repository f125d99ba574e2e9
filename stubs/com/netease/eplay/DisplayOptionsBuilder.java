// Stands in for Universal Image Loader's DisplayImageOptions.Builder under the name and setters
// the code uses; build() gives UIL's options, with a displayer for fade-in and rounded corners.
package com.netease.eplay;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class DisplayOptionsBuilder {
	private static final int FADE_IN_MS = 300;
	private static final int CORNER_DP = 8;

	private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
	private boolean fadeIn;
	private boolean rounded;

	/** Shown for an empty uri and when loading fails. */
	public DisplayOptionsBuilder setEmptyImage(int resId) {
		builder.showImageForEmptyUri(resId).showImageOnFail(resId);
		return this;
	}

	public DisplayOptionsBuilder setLoadingImage(int resId) {
		builder.showImageOnLoading(resId);
		return this;
	}

	public DisplayOptionsBuilder setCacheInMemory(boolean cache) {
		builder.cacheInMemory(cache);
		return this;
	}

	public DisplayOptionsBuilder setCacheOnDisk(boolean cache) {
		builder.cacheOnDisk(cache);
		return this;
	}

	public DisplayOptionsBuilder setShowFadeIn(boolean show) {
		fadeIn = show;
		return this;
	}

	public DisplayOptionsBuilder setScaleType(ImageScaleType type) {
		builder.imageScaleType(type.target);
		return this;
	}

	public DisplayOptionsBuilder setBitmapConfig(Bitmap.Config config) {
		builder.bitmapConfig(config);
		return this;
	}

	public DisplayOptionsBuilder setRounded(boolean round) {
		rounded = round;
		return this;
	}

	public DisplayOptions build() {
		if (rounded) {
			int radius = Math.round(CORNER_DP * Resources.getSystem().getDisplayMetrics().density);
			builder.displayer(new RoundedFadeInDisplayer(radius, fadeIn));
		} else if (fadeIn) {
			builder.displayer(new FadeInBitmapDisplayer(FADE_IN_MS));
		}
		return new DisplayOptions(builder.build());
	}

	/** UIL takes one displayer: this one rounds the corners, then fades in if asked. */
	private static class RoundedFadeInDisplayer extends RoundedBitmapDisplayer {
		private final boolean fadeIn;

		RoundedFadeInDisplayer(int radius, boolean fadeIn) {
			super(radius);
			this.fadeIn = fadeIn;
		}

		@Override
		public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
			super.display(bitmap, imageAware, loadedFrom);
			if (fadeIn) {
				FadeInBitmapDisplayer.animate(imageAware.getWrappedView(), FADE_IN_MS);
			}
		}
	}
}
