/*
 * Parses the profile from the userInfo field into a UserInfo through IncomingMessage's object
 * helper.
 */
package com.netease.eplay;

import com.netease.eplay.content.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** Reply to 18: a user's profile (null when unknown). */
public class UserInfoResponse extends IncomingMessage {

	public UserInfo userInfo;

	@Override
	protected void read(JSONObject json) throws JSONException {
		super.read(json);
		userInfo = object(json, "userInfo", UserInfo.class);
	}
}
