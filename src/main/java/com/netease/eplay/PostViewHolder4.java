/*
 * Caches one post row's child views for PostAdapter. imageViews is filled only for portrait image
 * rows and singleImage only for landscape ones. lastContentKey records which post the row last
 * showed.
 */
package com.netease.eplay;

import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.view.SquareImageView;

class PostViewHolder4 {

	SquareImageView[]	imageViews;
	ImageView			singleImage;
	ImageView			avatar;
	TextView			nameView;
	TextView			timeView;
	TextView			contentView;

	String				lastContentKey;

	final PostAdapter	adapter;

	PostViewHolder4(PostAdapter adapter) {
		this.adapter = adapter;
	}
}
