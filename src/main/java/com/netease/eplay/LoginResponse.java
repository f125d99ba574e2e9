/*
 * Reads the login reply: userId as an int (0 when missing), secret as a string, and selfInfo built
 * from its nested object or null.
 */
package com.netease.eplay;

import com.netease.eplay.content.SelfInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** Reply to 1000 (GameLoginMessage): the user id, the session secret and the user's own profile. */
public class LoginResponse extends IncomingMessage {

	public int userId;
	public String secret;
	public SelfInfo selfInfo;

	@Override
	protected void read(JSONObject json) throws JSONException {
		super.read(json);
		userId = json.optInt("userId");
		// The null default makes a missing key fail LoginManager's isEmpty check.
		secret = json.optString("secret", null);
		selfInfo = object(json, "selfInfo", SelfInfo.class);
	}
}
