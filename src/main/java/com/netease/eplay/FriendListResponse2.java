/*
 * Reads the same way as FriendListResponse under a type of its own: the "friends" array becomes a
 * list of Friend.
 */
package com.netease.eplay;

import com.netease.eplay.content.Friend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Reply to 29: recommended users of the game. */
public class FriendListResponse2 extends IncomingMessage {

	public ArrayList<Friend> friends;

	@Override
	protected void read(JSONObject json) throws JSONException {
		super.read(json);
		friends = list(json, "friends", Friend.class);
	}
}
