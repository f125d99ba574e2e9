/*
 * Rotate button of ImageCropDialog: turns the image in its crop view by ROTATE_ANGLE, 90 degrees,
 * per click.
 */
package com.netease.eplay;

import android.view.View;

class ImageRotateListener implements View.OnClickListener {

	final ImageCropDialog dialog;

	ImageRotateListener(ImageCropDialog cropDialog) {
		dialog = cropDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cropView.rotateImage(ImageCropDialog.ROTATE_ANGLE);
	}
}
