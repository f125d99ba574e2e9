/*
 * Receives the photo upload result for the edit page. On failure it shows a toast and clears the
 * sending state. On success it puts the first uploaded image's URL into the update request and
 * sends the update.
 */
package com.netease.eplay;

import com.netease.eplay.content.ImageItem;

import java.util.ArrayList;

class UploadCallback implements UploadListener {
	final UserInfoEditView owner;
	
	UploadCallback(UserInfoEditView parent) {
		owner = parent;
	}
	
	@Override
	public void onUploadFailed(UploadError error) {
		owner.showToast(error, owner.getString(
				R.string.etoast_upload_image_failed));
		owner.clearStateViews();
	}

	@Override
	public void onUploadSuccess(ArrayList photos) {
		// Only the first uploaded image is used.
		ImageItem item = (ImageItem) photos.get(0);
		owner.updateRequest.photoUrl = item.url;
		owner.sendMessage(new UpdateUserInfoMessage(owner.updateRequest));
	}
}
