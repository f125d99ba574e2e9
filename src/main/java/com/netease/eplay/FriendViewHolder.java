/*
 * Caches the photo and name views of a plain friend row so FriendListAdapter can rebind it.
 */
package com.netease.eplay;

import android.widget.ImageView;
import android.widget.TextView;

class FriendViewHolder {
    ImageView photoView;
    TextView nameView;

    final FriendListAdapter owner;

    FriendViewHolder(FriendListAdapter owner) {
        this.owner = owner;
    }
}
