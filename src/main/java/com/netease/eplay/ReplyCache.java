/*
 * Keeps, in static fields shared by the whole process, the one reply the server just accepted and
 * one unsent draft. getNewReply and getDraft clear their slot as they read it, so a second call
 * returns null. setNewReply also records the send time that canSend checks, which keeps replies at
 * least ten seconds apart.
 */
package com.netease.eplay;

import com.netease.eplay.content.ReplyContent;
import com.netease.eplay.content.ReplyDraft;

/**
 * The reply-side twin of PendingPostStore: one reply just sent, for the post page to merge, and
 * one unsent draft. Each is handed out once.
 */
public class ReplyCache {

	private static ReplyContent newReply;
	private static ReplyDraft draft;
	/**
	 * Wall-clock ms of the last setNewReply; it is 0 until then, so canSend starts out true.
	 */
	private static long sentAt;
	private static final int MIN_INTERVAL_MS = 10000;

	/** A new reply may be sent more than 10000 ms after the last one the server accepted. */
	public static boolean canSend() {
		return System.currentTimeMillis() - sentAt > MIN_INTERVAL_MS;
	}

	public static void setNewReply(ReplyContent reply) {
		sentAt = System.currentTimeMillis();
		newReply = reply;
	}

	public static boolean hasNewReply() {
		return newReply != null;
	}

	public static ReplyContent getNewReply() {
		ReplyContent reply = newReply;
		newReply = null;
		return reply;
	}

	public static void saveDraft(ReplyDraft replyDraft) {
		draft = replyDraft;
	}

	public static ReplyDraft getDraft() {
		ReplyDraft d = draft;
		draft = null;
		return d;
	}
}
