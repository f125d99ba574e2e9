/*
 * Receives either all uploaded image items or the error that stopped the upload.
 */
package com.netease.eplay;

import com.netease.eplay.content.ImageItem;

import java.util.ArrayList;

public interface UploadListener
{
	public void onUploadSuccess(ArrayList<ImageItem> images);
	public void onUploadFailed(UploadError error);
}
