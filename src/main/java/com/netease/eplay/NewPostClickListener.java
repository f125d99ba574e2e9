/*
 * Handles the new-post button. A logged-in user whose ban end time is set and already passed opens
 * the new-post screen, other logged-in users get the forbidden toast, and logged-out clicks do
 * nothing.
 */
package com.netease.eplay;

import android.view.View;

class NewPostClickListener implements View.OnClickListener {
	final PostListView postList;

	NewPostClickListener(PostListView postListView) {
		postList = postListView;
	}

	public void onClick(View v) {
		if (LoginManager.getInstance().isLoggedIn()) {
			// The current time in milliseconds is divided by 1000 to compare with forbidEndTime in
			// seconds. A value of -1 fails this test and leads to the toast.
			if (FriendManager.getSelfInfo().forbidEndTime != -1L
					&& (System.currentTimeMillis() / 1000L > FriendManager.getSelfInfo().forbidEndTime)) {
				Navigator.showNewPostReply();
				return;
			}
			postList.showToastResource(R.string.etoast_send_post_or_reply_forbid);
		}
	}
}
