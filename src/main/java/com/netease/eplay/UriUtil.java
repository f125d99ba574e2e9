/*
 * Lists the preset avatar images bundled in assets and turns asset uris back into AssetManager
 * paths. A listing failure is logged and gives an empty list instead of an exception, as does a
 * null listing.
 */
package com.netease.eplay;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The preset photos in the assets: folder eplay_photos, each image named by its photo version,
 * e.g. "eplay_photos/3.png" (see PhotoVersions).
 */
public class UriUtil {
	static final String PRESET_DIR = "eplay_photos";
	static final String ASSET_SCHEME = "assets://";

	/** The preset photos' asset paths, in the order of their versions. */
	public static ArrayList<String> listAssetImages(Context context) {
		ArrayList<String> paths = new ArrayList<String>();
		String[] names;
		try {
			names = context.getAssets().list(PRESET_DIR);
		} catch (IOException e) {
			Logger.logException(e);
			return paths;
		}
		if (names == null) {
			return paths;
		}
		for (String name : Arrays.asList(names)) {
			String lower = name.toLowerCase();
			// Matching is case-insensitive, so "3.PNG" is kept; files with any other extension are
			// skipped.
			if (lower.endsWith(".png") || lower.endsWith(".jpg")) {
				paths.add(PRESET_DIR + "/" + name);
			}
		}
		// Sorted by PhotoVersionComparator, so the order follows the version in each name as that
		// comparator defines it, not the listing order.
		Collections.sort(paths, new PhotoVersionComparator());
		return paths;
	}

	/** The path for AssetManager.open, from an asset path or its assets:// uri. */
	public static String getAssetPath(String path) {
		return path.startsWith(ASSET_SCHEME) ? path.substring(ASSET_SCHEME.length()) : path;
	}
}
