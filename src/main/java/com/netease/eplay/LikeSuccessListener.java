/*
 * Adds one to the post's likeCount when the like view reports success. Later binds of that same
 * post object then show the raised count without reloading the list.
 */
package com.netease.eplay;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.view.LikeListener;

class LikeSuccessListener implements LikeListener {
	private final PostContent post;
	final PostListAdapter adapter;

	LikeSuccessListener(PostListAdapter postListAdapter, PostContent postContent) {
		adapter = postListAdapter;
		post = postContent;
	}

	@Override
	public void onLikeSuccess() {
		post.likeCount++;
	}
}
