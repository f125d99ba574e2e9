package com.netease.eplay;

class ImageClickListener implements com.netease.eplay.view.OnImageClickListener {

	final ImageSelectDialog dialog;

	ImageClickListener(ImageSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onImageClick(int index) {
		// index is a position in dialog.images.
		dialog.showPreview(index);
	}
}
