/*
 * Click handler that holds the ImageCropDialog it closes; cancelling, rather than dismissing,
 * marks the crop as abandoned.
 */
package com.netease.eplay;

import android.view.View;

/**
 * The crop dialog's return button: cancel, so getCroppedBitmap gives null.
 */
class CropReturnListener implements View.OnClickListener {

	final ImageCropDialog dialog;

	CropReturnListener(ImageCropDialog cropDialog) {
		dialog = cropDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
