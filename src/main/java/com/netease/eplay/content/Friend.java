/*
 * Parses one user entry; a missing or null name or photo becomes "" through Content.optText, and a
 * missing uid becomes 0.
 */
package com.netease.eplay.content;

import org.json.JSONObject;

/** A user in the friend, request or recommend lists: id, nickname and avatar image id. */
public class Friend {
	public int uid;
	public String name = "";
	public String photo = "";

	public Friend(JSONObject json) {
		uid = json.optInt("uid");
		name = Content.optText(json, "name");
		photo = Content.optText(json, "photo");
	}
}
