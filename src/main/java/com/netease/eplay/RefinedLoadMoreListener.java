/*
 * Moves the refined list to the next page index and requests it. RefinedPostListView steps the
 * index back after an empty page or a failed request.
 */
package com.netease.eplay;

import com.netease.eplay.view.LoadMoreListener;

class RefinedLoadMoreListener implements LoadMoreListener {
	final RefinedPostListView refinedPostList;

	RefinedLoadMoreListener(RefinedPostListView refinedPostListView) {
		refinedPostList = refinedPostListView;
	}

	@Override
	public void onLoadMore() {
		refinedPostList.pageIndex = 1 + refinedPostList.pageIndex;
		refinedPostList.sendMessage(new PageMessage(refinedPostList.pageIndex));
	}
}
