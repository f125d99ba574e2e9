/*
 * Everything lives in one private SharedPreferences file that is read afresh on each call; the
 * cache stores the server's raw reply text and rebuilds the objects through IncomingMessage.parse
 * with the reply type and 0, so cached data parses the same way a live reply does.
 */
package com.netease.eplay;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last home (41) and recommend (71) replies as their raw JSON, so the home page can show
 * them before the server answers, and which users have seen the first-login dialog.
 */
public class HomeCacheManager {
	private static final String PREFS_NAME = "eplay_home_cache";
	private static final String KEY_HOME = "home_data";
	private static final String KEY_RECOMMEND = "recommend_data";
	/**
	 * A prefix: the user id is appended, so each user has a flag of their own, for example
	 * first_login_shown_42.
	 */
	private static final String KEY_FIRST_LOGIN = "first_login_shown_";

	private static SharedPreferences prefs() {
		return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** The saved home data, or null when none was saved or it does not parse. */
	public static HomeDataResponse loadHomeData() {
		String raw = prefs().getString(KEY_HOME, null);
		return raw == null ? null : (HomeDataResponse) IncomingMessage.parse(41, 0, raw);
	}

	public static RecommendResponse loadRecommendData() {
		String raw = prefs().getString(KEY_RECOMMEND, null);
		return raw == null ? null : (RecommendResponse) IncomingMessage.parse(71, 0, raw);
	}

	/** A reply that leaves both lists out (the home data unchanged) keeps the saved lists. */
	public static void saveHomeData(String raw) {
		HomeDataResponse reply = (HomeDataResponse) IncomingMessage.parse(41, 0, raw);
		// When parsing yields null the raw text is saved anyway; only a parsed reply with neither
		// list is skipped, so an unchanged reply does not overwrite the saved lists.
		if (reply != null && reply.posts == null && reply.games == null) {
			return;
		}
		// apply writes in the background, so the call returns at once.
		prefs().edit().putString(KEY_HOME, raw).apply();
	}

	public static void saveRecommendData(String raw) {
		prefs().edit().putString(KEY_RECOMMEND, raw).apply();
	}

	public static boolean isFirstLoginShown(int userId) {
		return prefs().getBoolean(KEY_FIRST_LOGIN + userId, false);
	}

	public static void markFirstLoginShown(int userId) {
		prefs().edit().putBoolean(KEY_FIRST_LOGIN + userId, true).apply();
	}
}
