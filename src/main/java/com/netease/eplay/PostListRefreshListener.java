/*
 * Resets the post list to page 0 and requests it again; a page-0 response replaces the stored
 * posts instead of appending.
 */
package com.netease.eplay;

import com.netease.eplay.view.RefreshListener;

class PostListRefreshListener implements RefreshListener {
	final PostListView postList;

	PostListRefreshListener(PostListView postListView) {
		postList = postListView;
	}

	@Override
	public void onRefresh() {
		postList.pageIndex = 0;
		postList.sendMessage(new TypeIndexMessage(postList.boardId,
				postList.pageIndex));
	}
}
