/*
 * Listens for the image loader's result, then acts as both the save callback and the permission
 * callback. Once the image loads it keeps the bitmap, registers itself with AppSession and starts
 * the save; a later grant of WRITE_EXTERNAL_STORAGE runs the save again with the kept bitmap.
 * Success unregisters it and shows a toast, and any failure, including a failed load, toasts the
 * error text.
 */
package com.netease.eplay;

import android.Manifest;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.netease.eplay.view.CustomToast;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Saves one server image from the preview: loads its original, hands it to ImageSaver and toasts
 * the result. When ImageSaver had to ask for the storage permission, the save runs again once the
 * host reports it granted.
 */
class ImageSaveTask implements ImageLoadingListener, SaveCallback, PermissionCallback {

	final ImagePreviewDialog dialog;
	private final String imageId;
	/**
	 * Kept from the load so the save can run again after the permission prompt.
	 */
	private Bitmap bitmap;

	ImageSaveTask(ImagePreviewDialog dialog, String imageId) {
		this.dialog = dialog;
		this.imageId = imageId;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		onError(new SaveError(SaveErrorType.IMAGE_IS_NULL));
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		bitmap = loadedImage;
		// Registered before the save starts, so a permission request made by ImageSaver has
		// somewhere to report back.
		AppSession.getInstance().setPermissionCallback(this);
		ImageSaver.saveImage(imageId, bitmap, this);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onSaved() {
		AppSession.getInstance().setPermissionCallback(null);
		toast(dialog.context.getString(R.string.etoast_view_save_image_done));
	}

	@Override
	public void onError(SaveError err) {
		toast(err != null ? err.getName() : dialog.context.getString(R.string.etoast_save_image_unknown_error));
	}

	@Override
	public void onPermissionsResult(String[] permissions) {
		// Only a result that includes the storage permission runs the save again; results for
		// other permissions are ignored.
		for (int i = 0; permissions != null && i < permissions.length; i++) {
			if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
				AppSession.getInstance().setPermissionCallback(null);
				ImageSaver.saveImage(imageId, bitmap, this);
				return;
			}
		}
	}

	private void toast(String text) {
		CustomToast.makeText(dialog.context, text, Toast.LENGTH_SHORT).show();
	}
}
