/*
 * Click handler that holds the ImageCropDialog it closes; dismissing, unlike cancelling, is what
 * marks the crop as accepted.
 */
package com.netease.eplay;

import android.view.View;

/**
 * The crop dialog's confirm button: dismiss, so getCroppedBitmap gives the cropped image.
 */
class CropConfirmListener implements View.OnClickListener {

	final ImageCropDialog dialog;

	CropConfirmListener(ImageCropDialog cropDialog) {
		dialog = cropDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
