/*
 * Dismisses the ImageSelectDialog's bucketPopup, looked up through the dialog at tap time.
 */
package com.netease.eplay;

import android.view.View;

/**
 * A tap on the dim area around the bucket list closes the bucket popup.
 */
class BucketPopupClickListener implements View.OnClickListener {

	final ImageSelectDialog dialog;

	BucketPopupClickListener(ImageSelectDialog selectDialog) {
		dialog = selectDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.bucketPopup.dismiss();
	}
}
