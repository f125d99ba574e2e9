/*
 * Reads updateTime as a long (0 when absent) and the games array into RecommendGames objects;
 * games is empty rather than null when the key is missing.
 */
package com.netease.eplay;

import com.netease.eplay.content.RecommendGames;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Reply to 71: the recommended games (never null). */
public class RecommendResponse extends IncomingMessage {

	public long updateTime;
	public ArrayList<RecommendGames> games;

	@Override
	protected void read(JSONObject json) throws JSONException {
		super.read(json);
		updateTime = json.optLong("updateTime");
		games = list(json, "games", RecommendGames.class);
	}
}
