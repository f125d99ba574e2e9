/*
 * Helpers for the preset photos held in the app's assets, both built on UriUtil.
 */
package com.netease.eplay;

import android.content.Context;

public class PresetPhotos {

	/** The assets hold preset photos to choose from. */
	public static boolean isAvailable(Context context) {
		return !UriUtil.listAssetImages(context).isEmpty();
	}

	/** The uri the image loader reads an asset path from. */
	public static String toImageUri(String assetPath) {
		// The path goes through UriUtil.getAssetPath first and is then prefixed with UriUtil's
		// asset scheme.
		return UriUtil.ASSET_SCHEME + UriUtil.getAssetPath(assetPath);
	}
}
