/*
 * Forwards a camera button tap to takePicture on the ImageSelectDialog it was built with.
 */
package com.netease.eplay;

import android.view.View;

/**
 * The picker's camera button: takes a picture to be the selection.
 */
class CameraButtonListener implements View.OnClickListener {

	final ImageSelectDialog dialog;

	CameraButtonListener(ImageSelectDialog selectDialog) {
		dialog = selectDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.takePicture();
	}
}
