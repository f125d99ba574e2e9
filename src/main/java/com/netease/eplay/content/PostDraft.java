/*
 * Holds a post the user has not sent yet, as a plain pair of picked images and typed text.
 */
package com.netease.eplay.content;

import java.util.ArrayList;

/** An unsent post: the picked image Uris and the typed text. */
public class PostDraft {
	public ArrayList images;
	public String text;

	public PostDraft(ArrayList images, String text) {
		this.images = images;
		this.text = text;
	}
}
