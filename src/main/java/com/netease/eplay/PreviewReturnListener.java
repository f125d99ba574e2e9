package com.netease.eplay;

import android.view.View;

/**
 * The preview's return button closes it.
 */
class PreviewReturnListener implements View.OnClickListener {

	final ImagePreviewDialog dialog;

	PreviewReturnListener(ImagePreviewDialog alertdialog) {
		dialog = alertdialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
