/*
 * Reads one recommended game from a JSON object; optInt gives 0 for a missing gameId, and both
 * strings go through Content.optText.
 */
package com.netease.eplay.content;

import org.json.JSONObject;

/** One recommended game: its id, icon image id and the page it opens. */
public class RecommendGames {
	public int gameId;
	public String iconUrl = "";
	public String url = "";

	public RecommendGames(JSONObject json) {
		gameId = json.optInt("gameId");
		iconUrl = Content.optText(json, "iconUrl");
		url = Content.optText(json, "url");
	}
}
