/*
 * Caches the text view of a FriendListAdapter section title row.
 */
package com.netease.eplay;

import android.widget.TextView;

class TitleViewHolder {
    TextView titleView;

    final FriendListAdapter owner;

    TitleViewHolder(FriendListAdapter owner) {
        this.owner = owner;
    }
}
