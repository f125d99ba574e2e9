/*
 * Same shape as the accept reply: the base fields, then uid through optInt, so a missing uid reads
 * as 0.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

/** Reply to 21 and the type-21 push: the user a friend request went to (result 11: already friends). */
public class FriendAddResponse extends IncomingMessage {

	public int uid;

	@Override
	protected void read(JSONObject json) throws JSONException {
		super.read(json);
		uid = json.optInt("uid");
	}
}
