/*
 * Opens an ImagePreviewDialog with the clicked post's image list, starting at index 0, using the
 * app context and the preview dialog style. PostListAdapter attaches it to the single thumbnail in
 * landscape rows.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.PostContent;

class ImagePreviewClickListener implements View.OnClickListener {
	private final PostContent post;
	final PostListAdapter adapter;

	ImagePreviewClickListener(PostListAdapter postListAdapter, PostContent postContent) {
		adapter = postListAdapter;
		post = postContent;
	}

	public void onClick(View view) {
		new ImagePreviewDialog(
				AppContext.getContext(),
				R.style.dialog_image_preview,
				post.images, 0).show();
	}
}
