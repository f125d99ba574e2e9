/*
 * Passes each selected page's zero-based position to ImagePreviewDialog.updateIndexText; scroll
 * progress and scroll state changes are ignored.
 */
package com.netease.eplay;

import android.support.v4.view.ViewPager;

/**
 * Keeps the preview's "n/total" text on the page shown.
 */
class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {

	final ImagePreviewDialog dialog;

	PreviewPageChangeListener(ImagePreviewDialog previewDialog) {
		dialog = previewDialog;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		dialog.updateIndexText(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
