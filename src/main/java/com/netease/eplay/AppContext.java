/*
 * Holds one static reference to the host Activity, set by AppSession.init, and reads strings,
 * drawables, colors and dimensions through that Activity's resources. Every getter dereferences
 * the reference, so calling one before init throws a NullPointerException.
 */
package com.netease.eplay;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The host Activity the game handed to the SDK, and the resource getters read through it. Every
 * dialog of the SDK is built on this Activity, so the context getters all return it.
 */
public class AppContext {
	/**
	 * Only package code can set it, and it keeps the last Activity given to init until another
	 * init replaces it.
	 */
	private static Activity activity;

	static void setCurrentActivity(Activity host) {
		activity = host;
	}

	public static Activity getCurrentActivity() {
		return activity;
	}

	public static Context getContext() {
		return activity;
	}

	public static String getString(int resId) {
		return activity.getResources().getString(resId);
	}

	@SuppressWarnings("deprecation")
	public static Drawable getDrawable(int resId) {
		return activity.getResources().getDrawable(resId);
	}

	@SuppressWarnings("deprecation")
	public static int getColor(int resId) {
		return activity.getResources().getColor(resId);
	}

	/** A dimension resource in whole pixels (rounded, at least 1 pixel when not zero). */
	public static int getDimensionPixelSize(int resId) {
		return activity.getResources().getDimensionPixelSize(resId);
	}
}
