/*
 * When the gallery picker opened from the preset-photo page closes, takes its first selected image
 * and hands it to the edit page to load.
 */
package com.netease.eplay;

import android.content.DialogInterface;
import android.net.Uri;

class GalleryDismissListener implements DialogInterface.OnDismissListener {
	final PhotoPickCallback owner;
	
	GalleryDismissListener(PhotoPickCallback parent) {
		owner = parent;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// The selection is read back into the photo-row listener's pickedPhotos, the same field
		// the direct gallery path uses.
		owner.owner.pickedPhotos = owner.owner.owner.photoDialog.getSelectedImages();
		if (owner.owner.pickedPhotos == null || owner.owner.pickedPhotos.size() == 0) {
			return;
		}
		
		// Only the first selection is used.
		Uri uri = (Uri) owner.owner.pickedPhotos.get(0);
		owner.owner.owner.handlePickedImage(uri);
	}
}
