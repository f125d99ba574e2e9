/*
 * Reads device traits from the Context's configuration and package manager on each call and caches
 * nothing.
 */
package com.netease.eplay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.MediaStore;

/**
 * What the device is: its orientation, its form and whether it has a camera to take a picture
 * with.
 */
public class DeviceUtil {
	private static final int TABLET_MIN_WIDTH_DP = 600;

	/**
	 * Landscape pages show one image per post instead of three squares, and the friend requests
	 * in a header of their own instead of in the list.
	 */
	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/** The shorter side of the screen is at least 600dp. */
	public static boolean isTablet(Context context) {
		Configuration config = context.getResources().getConfiguration();
		// smallestScreenWidthDp is the narrower side in dp whatever the rotation, so a device
		// gives the same answer in both orientations.
		return config.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
	}

	/** The screen is of the large or extra large size class. */
	public static boolean isLargeScreen(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// The mask keeps only the size bits of screenLayout; the size constants are ordered, so
		// both large and xlarge pass.
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** The device has a camera and an app that takes a picture. */
	public static boolean canTakePicture(Context context) {
		PackageManager pm = context.getPackageManager();
		// A back camera or a front camera is enough.
		if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
				&& !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
			return false;
		}
		// resolveActivity returns null when no installed app handles image capture.
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).resolveActivity(pm) != null;
	}
}
