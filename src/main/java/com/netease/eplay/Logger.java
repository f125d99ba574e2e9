/*
 * A thin wrapper over android.util.Log that writes every line under one tag and prefixes the
 * numeric tag in brackets; log(3, "Login failed") writes "[3] Login failed".
 */
package com.netease.eplay;

import android.util.Log;

/**
 * The SDK's log. The int tag names the part that logs: 2 image, 3 network, 4 UI, 10 codec, 11
 * server address.
 */
public class Logger {
	private static final String TAG = "Eplay";

	/**
	 * Verbose level; debug, info, warn and error differ only in the level they pass.
	 */
	public static void log(int tag, String msg) {
		Log.v(TAG, format(tag, msg));
	}

	public static void debug(int tag, String msg) {
		Log.d(TAG, format(tag, msg));
	}

	public static void info(int tag, String msg) {
		Log.i(TAG, format(tag, msg));
	}

	public static void warn(int tag, String msg) {
		Log.w(TAG, format(tag, msg));
	}

	public static void error(int tag, String msg) {
		Log.e(TAG, format(tag, msg));
	}

	/** A caught exception, logged with its stack trace. */
	public static void logException(Exception e) {
		Log.e(TAG, String.valueOf(e), e);
	}

	private static String format(int tag, String msg) {
		return "[" + tag + "] " + msg;
	}
}
