/*
 * When the bucket popup closes, whether from an item pick or an outside touch, puts the show icon
 * back on the bucket button, undoing the hide icon set when the popup opened.
 */
package com.netease.eplay;

import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.PopupWindow;

class BucketDismissListener implements PopupWindow.OnDismissListener {

	final ImageSelectDialog dialog;
	private final Button button;

	BucketDismissListener(ImageSelectDialog selectDialog, Button btn) {
		dialog = selectDialog;
		button = btn;
	}

	@Override
	public void onDismiss() {
		Drawable drawable = AppContext.getDrawable(R.drawable.eplay_image_show);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		button.setCompoundDrawables(null, null, drawable, null);
	}
}
