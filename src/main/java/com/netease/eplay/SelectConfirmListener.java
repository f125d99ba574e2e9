/*
 * Calls dismiss rather than cancel on ImageSelectDialog, so the restore that the return button's
 * cancel runs is skipped.
 */
package com.netease.eplay;

import android.view.View;

/**
 * The picker's confirm button: dismiss, keeping the selection.
 */
class SelectConfirmListener implements View.OnClickListener {

	final ImageSelectDialog dialog;

	SelectConfirmListener(ImageSelectDialog selectDialog) {
		dialog = selectDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
