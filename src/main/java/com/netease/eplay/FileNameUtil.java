/*
 * Builds file names from the local clock and turns timestamps in seconds into display strings; the
 * package-private overloads take the current time in milliseconds, so results can be checked
 * against a fixed now.
 */
package com.netease.eplay;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Names for saved files, and the times shown on posts and replies. Post and reply times are in
 * seconds since the epoch.
 */
public class FileNameUtil {
	/**
	 * These durations are in seconds, the same unit as post times.
	 */
	private static final long MINUTE = 60;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/** A name from the current time, e.g. "eplay_20261215_213005" (the caller adds ".jpg"). */
	public static String generate() {
		return "eplay_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
	}

	/** How long ago: "just now", "5 min ago", "3 h ago", "2 d ago", then the date. */
	public static String formatPassTime(long time) {
		return formatPassTime(time, System.currentTimeMillis());
	}

	static String formatPassTime(long time, long nowMillis) {
		// nowMillis is in milliseconds and time in seconds, so now is divided down first; 7200
		// seconds passed gives 7200 / 3600, "2 h ago".
		long passed = nowMillis / 1000 - time;
		// A time a little ahead of this device's clock also counts as just now.
		if (passed < MINUTE) {
			return "just now";
		} else if (passed < HOUR) {
			// Integer division truncates, so 119 seconds shows "1 min ago".
			return (passed / MINUTE) + " min ago";
		} else if (passed < DAY) {
			return (passed / HOUR) + " h ago";
		} else if (passed < 7 * DAY) {
			return (passed / DAY) + " d ago";
		}
		// From seven days on only the date shows, in the device's time zone.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time * 1000));
	}

	/** When a reply was made: "HH:mm" today, "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm". */
	public static String formatReleaseTime(long time) {
		return formatReleaseTime(time, System.currentTimeMillis());
	}

	static String formatReleaseTime(long time, long nowMillis) {
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(nowMillis);
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time * 1000);
		String pattern;
		// Years are compared first because DAY_OF_YEAR alone would match the same calendar day in
		// different years.
		if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
			pattern = "yyyy-MM-dd HH:mm";
		} else if (then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
			pattern = "MM-dd HH:mm";
		} else {
			pattern = "HH:mm";
		}
		return new SimpleDateFormat(pattern, Locale.US).format(then.getTime());
	}
}
