/*
 * When the gallery picker opened directly from the photo row closes, reads its selection and
 * passes the first image to the edit page. A null or empty selection does nothing.
 */
package com.netease.eplay;

import android.content.DialogInterface;
import android.net.Uri;

class PickerDismissListener implements DialogInterface.OnDismissListener {
	final PhotoPickClickListener owner;
	
	PickerDismissListener(PhotoPickClickListener parent) {
		this.owner = parent;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.pickedPhotos = owner.owner.photoDialog.getSelectedImages();
		if (owner.pickedPhotos == null || owner.pickedPhotos.size() == 0) {
			return;
		}

		Uri uri = (Uri) owner.pickedPhotos.get(0);
		owner.owner.handlePickedImage(uri);
	}
}
