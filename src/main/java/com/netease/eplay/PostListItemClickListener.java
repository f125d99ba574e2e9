/*
 * Routes taps on the post list. The refined header opens the refined post list with its count. Any
 * row backed by a post opens that post, flagged as top when it is in the top-post list.
 */
package com.netease.eplay;

import android.view.View;
import android.widget.AdapterView;

import com.netease.eplay.content.PostContent;

class PostListItemClickListener implements AdapterView.OnItemClickListener {
	final PostListView postList;

	PostListItemClickListener(PostListView postListView) {
		postList = postListView;
	}

	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		// ListView positions include its own header views. So when a refined count exists, the
		// adapter's first row, the refined header, lands at getHeaderViewsCount().
		if (postList.refinedCount == 0
				|| position != postList.listView.getHeaderViewsCount()) {
			PostContent post = (PostContent) adapterView
					.getItemAtPosition(position);
			if (post != null) {
				boolean isTop = postList.topPosts.contains(post);
				Navigator.showPostContent(post.postId, isTop);
			}
			return;
		}
		Navigator.showRefinedPosts(postList.refinedCount);
	}
}
