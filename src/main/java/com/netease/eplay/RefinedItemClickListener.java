/*
 * Opens a tapped refined post. Rows without a post object are ignored, and posts from this list
 * are passed as not top.
 */
package com.netease.eplay;

import android.view.View;
import android.widget.AdapterView;

import com.netease.eplay.content.PostContent;

class RefinedItemClickListener implements AdapterView.OnItemClickListener {
	final RefinedPostListView refinedPostList;

	RefinedItemClickListener(RefinedPostListView refinedPostListView) {
		refinedPostList = refinedPostListView;
	}

	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		PostContent post = (PostContent) adapterView
				.getItemAtPosition(position);
		if (post != null) {
			Navigator.showPostContent(post.postId, false);
		}
	}
}
