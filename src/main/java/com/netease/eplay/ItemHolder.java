/*
 * Holds references to the avatar, name, content and reply views of one row, tied to the
 * HomePageAdapter that created it.
 */
package com.netease.eplay;

import android.widget.TextView;

import com.netease.eplay.view.ReplyView;
import com.netease.eplay.view.RoundedImageView;

class ItemHolder {
	public RoundedImageView avatar;
	public TextView nameText;
	public TextView contentText;
	public ReplyView replyView;
	final HomePageAdapter owner;
	
	ItemHolder(HomePageAdapter parent) {
		owner = parent;
	}
}
