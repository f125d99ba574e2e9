/*
 * Click handler for one portrait thumbnail. It opens the image preview dialog over all of the
 * post's images, starting at the clicked thumbnail's index, using the application context from
 * AppContext.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.PostContent;

class PostImageClickListener3 implements View.OnClickListener {

	final PostAdapter	owner;

	private final PostContent		post;
	private final int				imgIndex;

	PostImageClickListener3(PostAdapter owner, PostContent post, int imgIndex) {
		this.owner = owner;
		this.post = post;
		this.imgIndex = imgIndex;
	}

	@Override
	public void onClick(View view) {
		new ImagePreviewDialog(AppContext.getContext(), R.style.dialog_image_preview, post.images, imgIndex).show();
	}
}
