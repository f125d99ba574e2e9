/*
 * Holds a post either parsed from the server or built locally before sending. The local
 * constructor fills the author fields from FriendManager's self info, stamps the time in seconds
 * and marks the post as sending until markSent. The JSON constructor defaults text to "" and
 * numbers to 0. Ordering uses postId alone, descending, so sorted collections put newer ids first
 * and treat equal ids as one post.
 */
package com.netease.eplay.content;

import com.netease.eplay.FriendManager;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A post. Times are in seconds. Posts order newest first (higher postId first), and two
 * copies of one post compare equal, so a TreeSet of posts holds each post once.
 */
public class PostContent extends Content implements Comparable<PostContent> {
	/** The status a post takes once the server accepted it: shown (0). */
	public static final int sentState = 0;
	/** A post built here that the server has not accepted yet. */
	static final int STATUS_SENDING = 1;

	public long postId;
	public int forumId;
	public String userName = "";
	public String avatarUrl = "";
	public String content = "";
	public long createTime;
	public long lastReplyTime;
	public int replyCount;
	public int likeCount;
	public int readCount;
	public int status;
	public int frameType;
	public boolean administrator;
	public boolean refined;
	public ArrayList<ImageItem> images = new ArrayList<ImageItem>();

	PostContent() {
	}

	/** A new post of the self user, on board typeId, before it is sent. */
	public PostContent(int typeId, String text, ArrayList images) {
		forumId = typeId;
		content = text == null ? "" : text;
		if (images != null) {
			// The items are copied into this post's own list, so later changes to the caller's
			// list do not affect it.
			this.images.addAll(images);
		}
		SelfInfo self = FriendManager.getSelfInfo();
		// Without self info, the author fields stay at 0 and "".
		if (self != null) {
			userId = self.userId;
			userName = self.nickname;
			avatarUrl = self.photo;
			frameType = self.badge;
		}
		// Seconds, to match the server's times; lastReplyTime starts at the same value.
		createTime = System.currentTimeMillis() / 1000;
		lastReplyTime = createTime;
		status = STATUS_SENDING;
	}

	public PostContent(JSONObject json) {
		postId = json.optLong("postId");
		forumId = json.optInt("forumId");
		userId = json.optInt("userId");
		userName = optText(json, "userName");
		avatarUrl = optText(json, "avatarUrl");
		content = optText(json, "content");
		createTime = json.optLong("createTime");
		lastReplyTime = json.optLong("lastReplyTime");
		replyCount = json.optInt("replyCount");
		likeCount = json.optInt("likeCount");
		readCount = json.optInt("readCount");
		status = json.optInt("status");
		frameType = json.optInt("frameType");
		administrator = json.optBoolean("administrator");
		refined = json.optBoolean("refined");
		images = ImageItem.listOf(json.optJSONArray("images"));
	}

	/** Changes whenever what a row shows of this post changes, and differs between posts. */
	public String getContentKey() {
		// Post 42 with 3 replies, 5 likes, 10 reads and status 0 gives "42_3_5_10_0"; a change to
		// any of these fields gives a new key.
		return postId + "_" + replyCount + "_" + likeCount + "_" + readCount + "_" + status;
	}

	public boolean isAdministrator() {
		return administrator;
	}

	public boolean isRefined() {
		return refined;
	}

	/** The server accepted this post: it is shown from now on. */
	public void markSent() {
		status = sentState;
	}

	@Override
	public int compareTo(PostContent other) {
		if (postId == other.postId) {
			return 0;
		}
		// Higher id first: comparing 7 with 5 gives -1, putting 7 before 5; equal ids give 0
		// without looking at any other field.
		return postId > other.postId ? -1 : 1;
	}
}
