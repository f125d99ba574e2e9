/*
 * Reads the news array into NewsItem objects; the list is empty, never null, when the key is
 * absent, because list always returns a new list.
 */
package com.netease.eplay;

import com.netease.eplay.content.NewsItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Reply to 99: the user's news (replies to their posts and replies). */
public class MyNewsResult extends IncomingMessage {

	public ArrayList<NewsItem> news;

	@Override
	protected void read(JSONObject json) throws JSONException {
		super.read(json);
		news = list(json, "news", NewsItem.class);
	}
}
