/*
 * Advances the post list to the next page index and requests that page for the same board.
 * PostListView steps the index back if the page comes back empty or the request fails.
 */
package com.netease.eplay;

import com.netease.eplay.view.LoadMoreListener;

class PostListLoadMoreListener implements LoadMoreListener {
	final PostListView postList;

	PostListLoadMoreListener(PostListView postListView) {
		postList = postListView;
	}

	@Override
	public void onLoadMore() {
		postList.pageIndex = 1 + postList.pageIndex;
		postList.sendMessage(new TypeIndexMessage(postList.boardId,
				postList.pageIndex));
	}
}
