/*
 * Holds the views of one post row so recycled rows skip findViewById. It also keeps the content
 * key of the post last bound, which PostListAdapter compares to skip rebinding.
 */
package com.netease.eplay;

import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.view.LikeView;
import com.netease.eplay.view.ReadView;
import com.netease.eplay.view.ReplyView;
import com.netease.eplay.view.SquareImageView;

class PostViewHolder2 {
	ImageView avatarView;
	TextView userNameView;
	TextView passTimeView;
	ReadView readView;
	ReplyView replyView;
	LikeView likeView;
	TextView contentView;
	ImageView avatarFrame;
	// squareImageViews
	SquareImageView imageViews[];
	/**
	 * Filled only for landscape image rows.
	 */
	ImageView singleImageView;
	String contentKey;
	final PostListAdapter adapter;

	PostViewHolder2(PostListAdapter postListAdapter) {
		adapter = postListAdapter;
	}
}
