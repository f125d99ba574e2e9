/*
 * Cancel button of ConfirmDialog: dismisses it without setting confirmed, so isConfirmed stays
 * false.
 */
package com.netease.eplay;

import android.view.View;

class ConfirmCancelListener implements View.OnClickListener {

	final ConfirmDialog dialog;

	ConfirmCancelListener(ConfirmDialog confirmDialog) {
		dialog = confirmDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
