/*
 * Retry action for a failed post-list load. It resends the page request at the current pageIndex,
 * already stepped back by the failure handler, plus the count request.
 */
package com.netease.eplay;

import android.view.View;

class RetryClickListener3 implements View.OnClickListener {
	final PostListView postList;

	RetryClickListener3(PostListView postListView) {
		postList = postListView;
	}

	public void onClick(View v) {
		postList.sendMessage(new TypeIndexMessage(postList.boardId,
				postList.pageIndex));
		postList.sendMessage(new ThemeTypeMessage(postList.boardId));
	}
}
