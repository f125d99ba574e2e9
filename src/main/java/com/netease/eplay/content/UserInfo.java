/*
 * Reads a user's public profile from a JSON object. Number fields missing from the JSON become 0,
 * and the no-argument constructor leaves every field at its default.
 */
package com.netease.eplay.content;

import org.json.JSONObject;

/** A user's profile. photo is the avatar image id, badge the avatar frame type. */
public class UserInfo {
	public int userId;
	public String nickname = "";
	public String photo = "";
	public UserSex sex = new UserSex();
	public int exp;
	public int badge;
	public int discussCount;
	public int likeCount;

	public UserInfo() {
	}

	public UserInfo(JSONObject json) {
		userId = json.optInt("userId");
		nickname = Content.optText(json, "nickname");
		photo = Content.optText(json, "photo");
		// A missing sex reads as UserSex.UNKNOWN rather than 0, so fromJson returns unknown
		// instead of female.
		sex = UserSex.fromJson(json.optInt("sex", UserSex.UNKNOWN));
		exp = json.optInt("exp");
		badge = json.optInt("badge");
		discussCount = json.optInt("discussCount");
		likeCount = json.optInt("likeCount");
	}
}
