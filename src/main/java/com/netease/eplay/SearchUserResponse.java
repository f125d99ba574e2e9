/*
 * Reads the searched name and the found user's id from the reply; a missing name stays null and a
 * missing uid becomes 0.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

/** Reply to 31: the searched name and the user found (result 19: none, 11: already friends). */
public class SearchUserResponse extends IncomingMessage {

	public String name;
	public int uid;

	@Override
	protected void read(JSONObject json) throws JSONException {
		super.read(json);
		name = json.optString("name", null);
		uid = json.optInt("uid");
	}
}
