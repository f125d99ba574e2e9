/*
 * Tap handler for ImageSelectDialog that reads the dialog's selectedImages list directly and
 * ignores the tap when the list is empty, so no preview opens with nothing to show.
 */
package com.netease.eplay;

import android.view.View;

/**
 * The picker's preview button: shows the selected images, when there are any.
 */
class SelectPreviewListener implements View.OnClickListener {

	final ImageSelectDialog dialog;

	SelectPreviewListener(ImageSelectDialog selectDialog) {
		dialog = selectDialog;
	}

	@Override
	public void onClick(View v) {
		if (!dialog.selectedImages.isEmpty()) {
			dialog.showSelectedPreview();
		}
	}
}
