/*
 * Like-success callback that raises one post's in-memory like count by one.
 */
package com.netease.eplay;

import com.netease.eplay.content.PostContent;

class PostLikeListener implements com.netease.eplay.view.LikeListener
{

	final PostListAdapter2 adapter;
	private final PostContent post;

	PostLikeListener(PostListAdapter2 postListAdapter2,
			PostContent postContent) {
		adapter = postListAdapter2;
		post = postContent;
	}

	@Override
	public void onLikeSuccess() {
		// Only the PostContent object changes here; no view is touched.
		post.likeCount =  post.likeCount + 1;
	}
}
