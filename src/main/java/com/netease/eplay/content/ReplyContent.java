/*
 * Models one reply, either built here for the self user before it is sent or read from a server
 * JSON object. A reply built here starts in STATUS_SENDING with the current time and the cached
 * self profile, and markPosted moves it to status 0 once the server accepts it. The id packs post
 * and floor together, and getFloor and getReplyToFloor take them apart. getContentKey joins the
 * fields that can change between loads.
 */
package com.netease.eplay.content;

import com.netease.eplay.FriendManager;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A reply to a post (parentId is the post's id) or to another reply (parentId is that reply's
 * id). A reply id is postId * FLOOR_BASE + floor (floor 1 = first reply), so the replies of one
 * post have consecutive ids and the floor is known as soon as the id is. Times are in seconds.
 */
public class ReplyContent extends Content {
	/**
	 * Example: id 1200003 is floor 3 of post 12, since 12 * 100000 + 3 = 1200003.
	 */
	public static final long FLOOR_BASE = 100000L;
	/** A reply built here that the server has not accepted yet. */
	static final int STATUS_SENDING = 1;

	public long id;
	public long parentId;
	public String userName = "";
	public String userPhoto = "";
	public String text = "";
	public long createTime;
	public int replyCount;
	public int likeCount;
	public int status;
	public int frameType;
	public boolean administrator;
	public ArrayList<ImageItem> images = new ArrayList<ImageItem>();

	/** A new reply of the self user to targetId (a post or a reply), before it is sent. */
	public ReplyContent(String text, ArrayList images, long targetId) {
		// A null text becomes empty so later reads need no check; the images are added to this
		// reply's own list rather than taking the caller's list.
		this.text = text == null ? "" : text;
		if (images != null) {
			this.images.addAll(images);
		}
		parentId = targetId;
		// With no cached self info, userName and userPhoto stay empty and frameType stays 0.
		SelfInfo self = FriendManager.getSelfInfo();
		if (self != null) {
			userId = self.userId;
			userName = self.nickname;
			userPhoto = self.photo;
			frameType = self.badge;
		}
		// Milliseconds are divided by 1000 to match the server's seconds; id stays 0 until a
		// server copy replaces this reply.
		createTime = System.currentTimeMillis() / 1000;
		status = STATUS_SENDING;
	}

	public ReplyContent(JSONObject json) {
		id = json.optLong("id");
		parentId = json.optLong("parentId");
		userId = json.optInt("userId");
		userName = optText(json, "userName");
		userPhoto = optText(json, "userPhoto");
		text = optText(json, "text");
		createTime = json.optLong("createTime");
		replyCount = json.optInt("replyCount");
		likeCount = json.optInt("likeCount");
		status = json.optInt("status");
		frameType = json.optInt("frameType");
		administrator = json.optBoolean("administrator");
		images = ImageItem.listOf(json.optJSONArray("images"));
	}

	public String getContentKey() {
		// Two loads of the same reply give equal keys only while reply count, like count and
		// status are all unchanged, e.g. 1200003_2_5_0.
		return id + "_" + replyCount + "_" + likeCount + "_" + status;
	}

	public int getFloor() {
		// For id 1200003 this gives 3; a reply built here, with id 0, gives 0.
		return (int) (id % FLOOR_BASE);
	}

	/** The floor this reply answers, 0 when it answers the post. */
	public int getReplyToFloor() {
		// Example: id 1200003 with parentId 12 answers the post and gives 0; with parentId 1200001
		// it answers floor 1 and gives 1.
		return parentId == id / FLOOR_BASE ? 0 : (int) (parentId % FLOOR_BASE);
	}

	public boolean isAdministrator() {
		return administrator;
	}

	/** The server accepted this reply: it is shown from now on. */
	public void markPosted() {
		// 0 replaces STATUS_SENDING.
		status = 0;
	}
}
