/*
 * Reacts to a tap on the photo row. When the session takes over edits, it hands off to the page
 * and opens nothing. When preset photos are available, it opens the preset picker page. Otherwise
 * it opens the gallery picker dialog, created once per edit page. pickedPhotos holds the current
 * dialog selection and is written by the dismiss listeners.
 */
package com.netease.eplay;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

class PhotoPickClickListener implements View.OnClickListener {
	final UserInfoEditView owner;
	private final Context context;
	ArrayList pickedPhotos;
	
	PhotoPickClickListener(UserInfoEditView parent, Context context) {
		this.owner = parent;
		this.context = context;
	}
	
	@Override
	public void onClick(View view) {
		// This check comes before any picker, so a taken-over edit never opens one.
		if (AppSession.getInstance().shouldHandleEditAction()) {
			owner.onLoggedIn();
			return;
		}
		
		if (PresetPhotos.isAvailable(context)) {
			Navigator.showPhotoSelect(owner.photoVersion, new PhotoPickCallback(this));
		} else {
			if (owner.photoDialog == null) {
				owner.photoDialog = new ImageSelectDialog(owner.getContext(), 
						R.style.dialog_image_preview, 1);
				owner.photoDialog.setOnDismissListener(new PickerDismissListener(this));
				if (DeviceUtil.canTakePicture(owner.getContext())) owner.photoDialog.setMode(5);
			}
			pickedPhotos = new ArrayList();
			owner.photoDialog.setSelection(pickedPhotos);
			owner.photoDialog.show();
		}
	}
}
