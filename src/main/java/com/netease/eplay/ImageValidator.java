/*
 * Checks that a picked Uri is an image by having BitmapUtil read its decoded size, without
 * building a bitmap.
 */
package com.netease.eplay;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

public class ImageValidator {

	/** The uri can be read and decodes as an image with a size. */
	public static boolean isValidImage(Context context, Uri uri) {
		try {
			BitmapFactory.Options options = BitmapUtil.getBitmapOptions(context, uri);
			return options.outWidth > 0 && options.outHeight > 0;
		} catch (Exception e) {
			// Any failure to open or read the uri counts as not an image.
			return false;
		}
	}
}
