/*
 * Calls notifyDataSetChanged on the post list's adapter when run; PostListView posts it to its
 * view queue after restoring posts on attach.
 */
package com.netease.eplay;

class NotifyDataSetChangedRunnable implements Runnable {
	final PostListView postList;

	NotifyDataSetChangedRunnable(PostListView postListView) {
		postList = postListView;
	}

	public void run() {
		postList.adapter.notifyDataSetChanged();
	}
}
