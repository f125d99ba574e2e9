/*
 * Tap handler for ImageSelectDialog; calling cancel rather than dismiss is what sends the dialog
 * down its restore path.
 */
package com.netease.eplay;

import android.view.View;

/**
 * The picker's return button: cancel, which restores the selection it was opened with.
 */
class SelectReturnListener implements View.OnClickListener {

	final ImageSelectDialog dialog;

	SelectReturnListener(ImageSelectDialog selectDialog) {
		dialog = selectDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
