/*
 * Forwards a tap on a grid image to ImageSelectDialog.showPreview, opening the full-screen preview
 * at that index.
 */
package com.netease.eplay;

class ImageClickListener implements com.netease.eplay.view.OnImageClickListener {

	final ImageSelectDialog dialog;

	ImageClickListener(ImageSelectDialog selectDialog) {
		dialog = selectDialog;
	}

	@Override
	public void onImageClick(int index) {
		dialog.showPreview(index);
	}
}
