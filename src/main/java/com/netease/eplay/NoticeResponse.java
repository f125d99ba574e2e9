/*
 * Reads one int, status, next to result; a missing key reads as 0.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

/** The type-100 push: status 1 when news arrived. */
public class NoticeResponse extends IncomingMessage {

	public int status;

	@Override
	protected void read(JSONObject json) throws JSONException {
		super.read(json);
		status = json.optInt("status");
	}
}
