/*
 * Reads two post arrays and refinedCount; both lists are empty, never null, when their keys are
 * absent, so a page without top posts simply gives an empty topPosts.
 */
package com.netease.eplay;

import com.netease.eplay.content.PostContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Reply to 13: one page of a board's posts, the top posts (page 0) and the refined count. */
public class PostListResponse extends IncomingMessage {

	public ArrayList<PostContent> posts;
	public ArrayList<PostContent> topPosts;
	public int refinedCount;

	@Override
	protected void read(JSONObject json) throws JSONException {
		super.read(json);
		posts = list(json, "posts", PostContent.class);
		topPosts = list(json, "topPosts", PostContent.class);
		refinedCount = json.optInt("refinedCount");
	}
}
