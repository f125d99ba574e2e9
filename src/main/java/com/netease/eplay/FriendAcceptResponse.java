/*
 * Reads the reply's common fields through IncomingMessage, then uid, which reads as 0 when the key
 * is missing.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

/** Reply to 23: the requester who is now a friend. */
public class FriendAcceptResponse extends IncomingMessage {

	public int uid;

	@Override
	protected void read(JSONObject json) throws JSONException {
		super.read(json);
		uid = json.optInt("uid");
	}
}
