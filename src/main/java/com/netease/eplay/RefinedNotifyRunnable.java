/*
 * Refreshes the refined list's adapter when run; RefinedPostListView posts it after restoring
 * posts on attach.
 */
package com.netease.eplay;

class RefinedNotifyRunnable implements Runnable {
	final RefinedPostListView refinedPostList;

	RefinedNotifyRunnable(RefinedPostListView refinedPostListView) {
		refinedPostList = refinedPostListView;
	}

	public void run() {
		refinedPostList.adapter.notifyDataSetChanged();
	}
}
