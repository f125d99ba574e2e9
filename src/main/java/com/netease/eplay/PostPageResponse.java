/*
 * Reads the post as a nested object and the replies as an array; post is null when the key is
 * absent or not an object, while replies is only ever empty, never null.
 */
package com.netease.eplay;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.content.ReplyContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Reply to 15: the post (null when gone) and one page of its replies. */
public class PostPageResponse extends IncomingMessage {

	public PostContent post;
	public ArrayList<ReplyContent> replies;

	@Override
	protected void read(JSONObject json) throws JSONException {
		super.read(json);
		post = object(json, "post", PostContent.class);
		replies = list(json, "replies", ReplyContent.class);
	}
}
