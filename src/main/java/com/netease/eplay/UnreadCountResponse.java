/*
 * Parses the unread news count from the reply; an absent field gives 0.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

/** Reply to 101: the unread news count. */
public class UnreadCountResponse extends IncomingMessage {

	public int count;

	@Override
	protected void read(JSONObject json) throws JSONException {
		super.read(json);
		count = json.optInt("count");
	}
}
