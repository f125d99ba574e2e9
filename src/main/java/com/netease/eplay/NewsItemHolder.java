/*
 * Caches one news row's name and content text views, both image strips, and the three post and
 * three reply thumbnail slots. NewsAdapter creates it with the row and keeps it as the row's tag.
 */
package com.netease.eplay;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.eplay.view.SquareImageView;

class NewsItemHolder {
	TextView postNameText;
	TextView postContentText;
	TextView replyNameText;
	TextView replyContentText;
	LinearLayout postImagesLayout;
	LinearLayout replyImagesLayout;
	SquareImageView[] postImages;
	SquareImageView[] replyImages;

	final NewsAdapter owner;
	
	NewsItemHolder(NewsAdapter parent) {
		this.owner = parent;
	}
}
