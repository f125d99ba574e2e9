/*
 * Every method looks up the current Activity through AppContext, so sizes follow rotation and
 * window changes; with no Activity they fall back to the system display metrics. The dialog size
 * is the window size minus the status bar, and the content size is the dialog minus the fixed
 * title and tab bars, so each size builds on the one before it. dp converts with the Activity's
 * density when an Activity exists.
 */
package com.netease.eplay;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Sizes in pixels, read from the host Activity at each call so that they follow the orientation.
 * The screen is the whole display; the window is the part the host's window may use (the display
 * without the navigation bar); the SDK dialog fills the window below the status bar, its title bar
 * on top, the content (the pages) under it and its row of tabs at the bottom.
 */
public class DisplayManager {
	private static final int TITLE_BAR_DP = 48;
	private static final int TAB_BAR_DP = 48;
	private static final int INDICATOR_DP = 10;
	private static final int INDICATOR_MARGIN_DP = 6;
	private static final int AVATAR_DP = 48;

	public static ImageSize getScreenSize() {
		Display display = getDisplay();
		// With no current Activity the system metrics are used; they do not tell the screen from
		// the window, so getScreenSize and getWindowSize then return the same size.
		if (display == null) {
			DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
			return new ImageSize(metrics.widthPixels, metrics.heightPixels);
		}
		Point size = new Point();
		// getRealSize includes the system bars, unlike getSize in getWindowSize.
		display.getRealSize(size);
		return new ImageSize(size.x, size.y);
	}

	public static int getScreenWidth() {
		return getScreenSize().getWidth();
	}

	public static ImageSize getWindowSize() {
		Display display = getDisplay();
		if (display == null) {
			DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
			return new ImageSize(metrics.widthPixels, metrics.heightPixels);
		}
		Point size = new Point();
		display.getSize(size);
		return new ImageSize(size.x, size.y);
	}

	/** The status bar across the window; no height while the host is full screen. */
	public static ImageSize getStatusBarSize() {
		int height = 0;
		Activity activity = AppContext.getCurrentActivity();
		// Only the host's FLAG_FULLSCREEN is checked; with no Activity, the status bar height is
		// looked up as if the host were not full screen.
		boolean fullScreen = activity != null
				&& (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
		if (!fullScreen) {
			Resources system = Resources.getSystem();
			// The height comes from the platform's own dimen resource; an id of 0 means the
			// resource was not found, and the height stays 0.
			int id = system.getIdentifier("status_bar_height", "dimen", "android");
			if (id > 0) {
				height = system.getDimensionPixelSize(id);
			}
		}
		return new ImageSize(getWindowSize().getWidth(), height);
	}

	public static ImageSize getDialogSize() {
		ImageSize window = getWindowSize();
		// For example, a 1080x2160 window with a 72-pixel status bar gives a 1080x2088 dialog.
		return new ImageSize(window.getWidth(), window.getHeight() - getStatusBarSize().getHeight());
	}

	public static ImageSize getTitleBarSize() {
		return new ImageSize(getDialogSize().getWidth(), dp(TITLE_BAR_DP));
	}

	/** The dialog between its title bar and its row of tabs, where the pages show. */
	public static ImageSize getContentSize() {
		ImageSize dialog = getDialogSize();
		// At density 3 each 48dp bar is 144 pixels, so a 2088-pixel-high dialog leaves 1800 pixels
		// for the content.
		return new ImageSize(dialog.getWidth(), dialog.getHeight() - dp(TITLE_BAR_DP) - dp(TAB_BAR_DP));
	}

	/** The red dot on a tab. */
	public static ImageSize getIndicatorSize() {
		return new ImageSize(dp(INDICATOR_DP), dp(INDICATOR_DP));
	}

	/** The red dot's right margin (width) and top margin (height) in its tab. */
	public static ImageSize getIndicatorMargin() {
		return new ImageSize(dp(INDICATOR_MARGIN_DP), dp(INDICATOR_MARGIN_DP));
	}

	/** The player's avatar on the user tab. */
	public static ImageSize getAvatarSize() {
		return new ImageSize(dp(AVATAR_DP), dp(AVATAR_DP));
	}

	private static Display getDisplay() {
		Activity activity = AppContext.getCurrentActivity();
		return activity == null ? null : activity.getWindowManager().getDefaultDisplay();
	}

	private static int dp(int dp) {
		Activity activity = AppContext.getCurrentActivity();
		DisplayMetrics metrics = activity != null ? activity.getResources().getDisplayMetrics()
				: Resources.getSystem().getDisplayMetrics();
		// Rounds to the nearest pixel: 10dp at density 1.5 is 15, and 6dp at 1.75 is 10.5, which
		// rounds to 11.
		return Math.round(dp * metrics.density);
	}
}
