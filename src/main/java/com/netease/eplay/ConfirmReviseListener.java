/*
 * Revise button of ConfirmDialog: marks it confirmed before dismissing, so the flag is already set
 * when the dismissal is handled.
 */
package com.netease.eplay;

import android.view.View;

class ConfirmReviseListener implements View.OnClickListener {

	final ConfirmDialog dialog;

	ConfirmReviseListener(ConfirmDialog confirmDialog) {
		dialog = confirmDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.confirmed = true;
		dialog.dismiss();
	}
}
