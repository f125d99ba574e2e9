/*
 * Built from one JSON object per rank. Text fields fall back to "" for missing or null values
 * through Content.optText, and numbers fall back to 0. TopicPopup uses only id and name.
 */
package com.netease.eplay.content;

import org.json.JSONObject;

/** One community rank: its id, name, the exp it starts at and what it allows. */
public class CommunityRank {
	public int id;
	public String name = "";
	public int exp;
	public String description = "";

	public CommunityRank(JSONObject json) {
		id = json.optInt("id");
		name = Content.optText(json, "name");
		exp = json.optInt("exp");
		description = Content.optText(json, "description");
	}
}
