/*
 * Reads count next to result; a missing key reads as 0 posts.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

/** Reply to 40: the number of visible posts in a board. */
public class PostCountResponse extends IncomingMessage {

	public int count;

	@Override
	protected void read(JSONObject json) throws JSONException {
		super.read(json);
		count = json.optInt("count");
	}
}
