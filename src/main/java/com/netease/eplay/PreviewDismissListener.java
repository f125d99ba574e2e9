/*
 * When the crop dialog closes with a cropped bitmap, that bitmap becomes the pending photo, is
 * shown, and sets photoVersion to the current time in seconds. A null crop leaves the previous
 * photo and version unchanged.
 */
package com.netease.eplay;

import android.content.DialogInterface;

class PreviewDismissListener implements DialogInterface.OnDismissListener {
	final UserInfoEditView owner;
	private final SampledImage image;
	
	PreviewDismissListener(UserInfoEditView parent, SampledImage image) {
		this.owner = parent;
		this.image = image;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		android.graphics.Bitmap bitmap = owner.cropDialog.getCroppedBitmap();
		if (bitmap != null) {
		    image.setCroppedBitmap(bitmap);
		    owner.pendingImage = image;
		    // Milliseconds divided by 1000, then cast to int.
		    owner.photoVersion = (int)(System.currentTimeMillis() / 1000);
		    owner.photoView.setImageBitmap(bitmap);
		}	
	}
}
