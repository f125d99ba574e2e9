/*
 * Reads the base fields, then the "requests" array as Friend objects, a list that
 * FriendManager.setRequests can take whole.
 */
package com.netease.eplay;

import com.netease.eplay.content.Friend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The type-22 push: the full list of pending friend requests to this user. */
public class FriendRequestListMessage extends IncomingMessage {

	public ArrayList<Friend> requests;

	@Override
	protected void read(JSONObject json) throws JSONException {
		super.read(json);
		requests = list(json, "requests", Friend.class);
	}
}
