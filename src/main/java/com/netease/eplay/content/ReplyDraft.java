/*
 * Holds a reply the user has not sent yet, keyed by the post it answers, with its picked images
 * and typed text.
 */
package com.netease.eplay.content;

import java.util.ArrayList;

/** An unsent reply to postId: the picked image Uris and the typed text. */
public class ReplyDraft {
	public long postId;
	public ArrayList images;
	public String text;

	public ReplyDraft(long postId, ArrayList images, String text) {
		this.postId = postId;
		this.images = images;
		this.text = text;
	}
}
