/*
 * Parses the base fields, then turns the "friends" array into Friend objects through
 * IncomingMessage.list.
 */
package com.netease.eplay;

import com.netease.eplay.content.Friend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Reply to 30: a user's friends. */
public class FriendListResponse extends IncomingMessage {

	public ArrayList<Friend> friends;

	@Override
	protected void read(JSONObject json) throws JSONException {
		super.read(json);
		friends = list(json, "friends", Friend.class);
	}
}
