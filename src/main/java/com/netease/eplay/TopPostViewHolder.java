/*
 * Holds a top-post row's title view and the post id it last showed, which PostListAdapter compares
 * to skip rebinding.
 */
package com.netease.eplay;

import android.widget.TextView;

class TopPostViewHolder {
	TextView titleView;
	long postId;
	final PostListAdapter adapter;

	TopPostViewHolder(PostListAdapter postListAdapter) {
		adapter = postListAdapter;
	}
}
