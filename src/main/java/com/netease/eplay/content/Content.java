package com.netease.eplay.content;

/**
 * Base of a post and a reply: what the author tap (ContentClickListener) and the news link need.
 */
public class Content {
	public int userId;

	/** A post known only by its id, opened from a news item. */
	public static Content forPost(long postId) {
		PostContent post = new PostContent();
		post.postId = postId;
		return post;
	}

	static String optText(org.json.JSONObject json, String key) {
		return json.isNull(key) ? "" : json.optString(key, "");
	}
}
