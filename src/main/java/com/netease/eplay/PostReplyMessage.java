/*
 * Reads the new post's id as a long; a missing key gives 0.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

/** Reply to 12 (a new post): the new post's id. */
public class PostReplyMessage extends IncomingMessage {

	public long postId;

	@Override
	protected void read(JSONObject json) throws JSONException {
		super.read(json);
		postId = json.optLong("postId");
	}
}
