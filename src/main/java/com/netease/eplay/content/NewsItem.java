/*
 * Parses one news entry about a reply to the user's post. Text fields default to "", and both
 * image lists are always non-null, empty when the server sends no array.
 */
package com.netease.eplay.content;

import org.json.JSONObject;

import java.util.ArrayList;

/** One of my news: someone replied to my post. */
public class NewsItem {
	public long postId;
	public String postContent = "";
	public String replierName = "";
	public String replyContent = "";
	public ArrayList<ImageItem> postImages;
	public ArrayList<ImageItem> replyImages;

	public NewsItem(JSONObject json) {
		postId = json.optLong("postId");
		postContent = Content.optText(json, "postContent");
		replierName = Content.optText(json, "replierName");
		replyContent = Content.optText(json, "replyContent");
		postImages = ImageItem.listOf(json.optJSONArray("postImages"));
		replyImages = ImageItem.listOf(json.optJSONArray("replyImages"));
	}
}
