/*
 * Toggles a grid image in the dialog's selection, parsing its path into a Uri so it matches the
 * Uri entries in selectedImages. Removal always succeeds; adding beyond maxCount shows a toast
 * instead. The result tells the grid whether the image was just added, and is false for both a
 * removal and a refusal.
 */
package com.netease.eplay;

import android.net.Uri;
import android.widget.Toast;

import com.netease.eplay.view.CustomToast;

class ImageSelectListener implements com.netease.eplay.view.OnImageSelectorClickListener {

	final ImageSelectDialog dialog;

	ImageSelectListener(ImageSelectDialog selectDialog) {
		dialog = selectDialog;
	}

	@Override
	public boolean onImageSelectorClick(int pos) {
		Uri uri = Uri.parse((String) dialog.images.get(pos));
		boolean result = false;
		if (dialog.selectedImages.contains(uri)) {
			dialog.selectedImages.remove(uri);
			dialog.updateConfirmState();
		} else {
			if (dialog.selectedImages.size() >= dialog.maxCount) {
				CustomToast.makeText(dialog.context,
						dialog.context.getString(R.string.etoast_image_select_exceed_num),
						Toast.LENGTH_SHORT).show();
				result = false;
			} else {
				dialog.selectedImages.add(uri);
				dialog.updateConfirmState();
				result = true;
			}
		}
		return result;
	}
}
