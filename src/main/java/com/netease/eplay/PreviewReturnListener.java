/*
 * A click listener that dismisses the preview dialog it was built with, whichever view it is set
 * on.
 */
package com.netease.eplay;

import android.view.View;

/**
 * The preview's return button closes it.
 */
class PreviewReturnListener implements View.OnClickListener {

	final ImagePreviewDialog dialog;

	PreviewReturnListener(ImagePreviewDialog previewDialog) {
		dialog = previewDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
