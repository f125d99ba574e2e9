/*
 * Reads one like from a JSON object and sorts likes newest first, breaking ties between equal
 * times by ascending userId.
 */
package com.netease.eplay.content;

import org.json.JSONObject;

/** A user who liked something, newest like first; the same like twice compares equal. */
public class UserLike implements Comparable<UserLike> {
	public int userId;
	public String userName = "";
	public String avatarUrl = "";
	public long likeTime;

	public UserLike(JSONObject json) {
		userId = json.optInt("userId");
		userName = Content.optText(json, "userName");
		avatarUrl = Content.optText(json, "avatarUrl");
		likeTime = json.optLong("likeTime");
	}

	@Override
	public int compareTo(UserLike other) {
		if (likeTime != other.likeTime) {
			// The larger likeTime sorts first, e.g. a like at 200 compared with one at 100 gives
			// -1.
			return likeTime > other.likeTime ? -1 : 1;
		}
		return userId < other.userId ? -1 : (userId == other.userId ? 0 : 1);
	}
}
