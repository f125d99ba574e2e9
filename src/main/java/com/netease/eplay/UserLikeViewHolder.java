/*
 * Caches the avatar, name and time views of one like row, so UserLikeAdapter looks them up only
 * once per inflated row.
 */
package com.netease.eplay;

import android.widget.ImageView;
import android.widget.TextView;

class UserLikeViewHolder {

	ImageView	avatar;
	TextView	nameView;
	TextView	timeView;

	final UserLikeAdapter	adapter;

	UserLikeViewHolder(UserLikeAdapter adapter) {
		this.adapter = adapter;
	}
}
