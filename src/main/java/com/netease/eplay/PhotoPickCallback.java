/*
 * Handles the preset photo page closing. A non-empty preset filename becomes the pending photo: it
 * is loaded from assets, shown in the photo view, and photoVersion is derived from the name. A
 * null filename instead opens the gallery picker dialog, created once per edit page, whose dismiss
 * listener loads the chosen image. An empty filename changes nothing.
 */
package com.netease.eplay;

import android.view.View;

import java.util.ArrayList;

class PhotoPickCallback implements PageCloseListener {
	final PhotoPickClickListener owner;
	
	PhotoPickCallback(PhotoPickClickListener parent) {
		this.owner = parent;
	}
	
	@Override
	public void onPageClosed(View view) {
        if (view instanceof PhotoSelectView) {
            String filename = ((PhotoSelectView)view).getSelectedPhoto();
            if (filename != null) {
                if (!filename.isEmpty()) {
                    owner.owner.photoVersion = PhotoVersions.fromFileName(filename);
                    owner.owner.pendingImage = 
                    		new AssetBitmapLoader(owner.owner.getContext(), filename);
                    String schemed = PresetPhotos.toImageUri(filename);
                    ImageLoadUtil.display(13, 
                    		schemed, owner.owner.photoView);
                }
            } else {
            	// The dialog is shared with the direct gallery path in PhotoPickClickListener, so
            	// whichever path creates it first sets its dismiss listener.
            	if (owner.owner.photoDialog == null) {
            		owner.owner.photoDialog = new ImageSelectDialog(
            				owner.owner.getContext(), R.style.dialog_image_preview, 1);
            		owner.owner.photoDialog.setOnDismissListener(
            				new GalleryDismissListener(this));	
					if (DeviceUtil.canTakePicture(owner.owner.getContext())) {
						owner.owner.photoDialog.setMode(5);
					}
            	}
                // A fresh list for each opening, so an earlier selection is not carried into this
                // one.
                owner.pickedPhotos = new ArrayList();
                owner.owner.photoDialog.setSelection(owner.pickedPhotos);
                owner.owner.photoDialog.show();
            }
        }
	}
}
