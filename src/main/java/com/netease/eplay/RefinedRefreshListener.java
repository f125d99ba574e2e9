/*
 * Resets the refined list to page 0 and requests it; the response then clears the list before
 * adding the new posts.
 */
package com.netease.eplay;

import com.netease.eplay.view.RefreshListener;

class RefinedRefreshListener implements RefreshListener {
	final RefinedPostListView refinedPostList;

	RefinedRefreshListener(RefinedPostListView refinedPostListView) {
		refinedPostList = refinedPostListView;
	}

	@Override
	public void onRefresh() {
		refinedPostList.pageIndex = 0;
		refinedPostList.sendMessage(new PageMessage(refinedPostList.pageIndex));
	}
}
