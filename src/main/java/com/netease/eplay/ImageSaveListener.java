/*
 * Holds the preview dialog and the id of the image it was built for; returning true marks the long
 * press as handled, so no click follows it.
 */
package com.netease.eplay;

import android.view.View;

/**
 * A long press on a server image in the preview saves it to the device.
 */
class ImageSaveListener implements View.OnLongClickListener {

	final ImagePreviewDialog dialog;
	private final String imageId;

	ImageSaveListener(ImagePreviewDialog previewDialog, String imageId) {
		dialog = previewDialog;
		this.imageId = imageId;
	}

	@Override
	public boolean onLongClick(View v) {
		dialog.saveImage(imageId);
		return true;
	}
}
