/*
 * Click handler for the single landscape image. It opens the preview dialog over the post's
 * images, starting at the first one.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.PostContent;

class PostImagePreviewListener2 implements View.OnClickListener {

	final PostAdapter	owner;

	private final PostContent		post;

	PostImagePreviewListener2(PostAdapter owner, PostContent post) {
		this.owner = owner;
		this.post = post;
	}

	@Override
	public void onClick(View view) {
		new ImagePreviewDialog(AppContext.getContext(), R.style.dialog_image_preview, post.images, 0).show();
	}
}
