/*
 * Opens the bucket popup for ImageSelectDialog: it rescans local images, gives the fresh bucket
 * list to the dialog's adapter, shows the popup and swaps the button's right-hand icon to the hide
 * drawable, which BucketDismissListener swaps back.
 */
package com.netease.eplay;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

class BucketButtonListener implements View.OnClickListener {

	final ImageSelectDialog dialog;
	private final Button button;

	BucketButtonListener(ImageSelectDialog selectDialog, Button btn) {
		dialog = selectDialog;
		button = btn;
	}

	@Override
	public void onClick(View v) {
		LocalImageStore.getInstance().refresh();
		dialog.buckets = LocalImageStore.getInstance().getBuckets();
		dialog.bucketAdapter.notifyDataSetChanged();
		// The y offset is measured from the window top, so with a 48-pixel button the popup sits
		// 53 pixels down.
		dialog.bucketPopup.showAtLocation(button, Gravity.TOP, 0, button.getHeight() + 5);
		Drawable drawable = AppContext.getDrawable(R.drawable.eplay_image_hide);
		// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's own
		// size first.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		button.setCompoundDrawables(null, null, drawable, null);
	}
}
