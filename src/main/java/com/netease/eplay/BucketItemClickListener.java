/*
 * Handles a pick in the bucket popup: it closes the popup, relabels the bucket button when the
 * choice changes, and loads that bucket's images from LocalImageStore into the dialog and its
 * grid; any exception is printed and ignored.
 */
package com.netease.eplay;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

class BucketItemClickListener implements AdapterView.OnItemClickListener {

	final ImageSelectDialog dialog;
	private final Button button;

	BucketItemClickListener(ImageSelectDialog selectDialog, Button btn) {
		dialog = selectDialog;
		button = btn;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		dialog.bucketPopup.dismiss();
		try {
			com.netease.eplay.content.ImageBucket bucket = (com.netease.eplay.content.ImageBucket) parent.getItemAtPosition(position);
			// The label changes only when a bucket was already selected and a different one is
			// picked; the grid is reloaded either way.
			if ((dialog.selectedBucket == null) || (dialog.selectedBucket.equals(bucket.name))) {
			} else {
				dialog.selectedBucket = bucket.name;
				button.setText(dialog.selectedBucket);
			}
			dialog.images = LocalImageStore.getInstance().getImagesInBucket(bucket.name);
			dialog.imageGrid.setImageList(dialog.images);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
