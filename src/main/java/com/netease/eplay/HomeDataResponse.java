/*
 * Reads the base fields and updateTime, which defaults to 0, then each list only when its key is
 * present.
 */
package com.netease.eplay;

import com.netease.eplay.content.PostContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Reply to 41: the home carousel posts and game posts; a list is null when the server left it out. */
public class HomeDataResponse extends IncomingMessage {

	public long updateTime;
	public ArrayList<PostContent> posts;
	public ArrayList<PostContent> games;

	@Override
	protected void read(JSONObject json) throws JSONException {
		super.read(json);
		updateTime = json.optLong("updateTime");
		// has is checked first so that a missing list stays null instead of becoming empty;
		// HomeCacheManager relies on this to recognise an unchanged reply.
		posts = json.has("posts") ? list(json, "posts", PostContent.class) : null;
		games = json.has("games") ? list(json, "games", PostContent.class) : null;
	}
}
