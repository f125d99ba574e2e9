/*
 * Parses the new reply's id from the server reply; optLong leaves it 0 when the field is absent.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

/** Reply to 14 (a new reply): the new reply's id. */
public class ReplyResponse extends IncomingMessage {

	public long replyId;

	@Override
	protected void read(JSONObject json) throws JSONException {
		super.read(json);
		replyId = json.optLong("replyId");
	}
}
