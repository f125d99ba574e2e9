/*
 * Reads the likes array of one page, turning each element into a UserLike through the base class's
 * list helper.
 */
package com.netease.eplay;

import com.netease.eplay.content.UserLike;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Reply to 20: one page of the users who liked a user's posts and replies. */
public class UserLikeListResponse extends IncomingMessage {

	public ArrayList<UserLike> likes;

	@Override
	protected void read(JSONObject json) throws JSONException {
		super.read(json);
		likes = list(json, "likes", UserLike.class);
	}
}
