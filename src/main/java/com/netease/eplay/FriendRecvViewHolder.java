/*
 * Caches the views of an expandable friend-request row: the photo, the name, the accept, block and
 * ignore buttons, and the show button with the layout it toggles.
 */
package com.netease.eplay;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class FriendRecvViewHolder {
    ImageView photoView;
    TextView nameView;

    Button acceptButton;
    Button blockButton;
    Button ignoreButton;

    ImageButton showButton;
    RelativeLayout hideLayout;

    final FriendListAdapter owner;

    FriendRecvViewHolder(FriendListAdapter owner) {
        this.owner = owner;
    }
}
