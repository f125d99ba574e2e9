/*
 * Reads one posts array into PostContent objects; like the other list replies, it gives an empty
 * list, not null, when the key is missing.
 */
package com.netease.eplay;

import com.netease.eplay.content.PostContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Reply to 33: one page of refined posts. */
public class RefinedPostListResponse extends IncomingMessage {

	public ArrayList<PostContent> posts;

	@Override
	protected void read(JSONObject json) throws JSONException {
		super.read(json);
		posts = list(json, "posts", PostContent.class);
	}
}
