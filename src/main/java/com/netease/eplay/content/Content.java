/*
 * optText returns "" for a missing key or a JSON null, so parsed text fields are never null.
 */
package com.netease.eplay.content;

/**
 * Base of a post and a reply: what the author tap (ContentClickListener) needs.
 */
public class Content {
	public int userId;

	static String optText(org.json.JSONObject json, String key) {
		return json.isNull(key) ? "" : json.optString(key, "");
	}
}
