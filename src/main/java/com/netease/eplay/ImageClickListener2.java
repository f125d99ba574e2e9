/*
 * Tap handler for one image slot of a post in the list; it captures the post and the slot index,
 * so each slot opens the preview at its own image.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.PostContent;

class ImageClickListener2 implements View.OnClickListener {
	private final PostContent post;
	private final int position;
	final PostListAdapter adapter;

	ImageClickListener2(PostListAdapter postListAdapter,	PostContent postContent, int imagePosition) {
		adapter = postListAdapter;
		post = postContent;
		position = imagePosition;
	}

	public void onClick(View view) {
		// Opens the preview with the post's whole image list, starting at the tapped slot's index.
		new ImagePreviewDialog(AppContext.getContext(), R.style.dialog_image_preview, post.images, position).show();
	}
}
