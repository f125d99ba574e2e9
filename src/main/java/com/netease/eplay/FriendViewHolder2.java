package com.netease.eplay;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Include all the views that we want to reuse when possible in a row of Friend
 * Recv ListView.
 */
class FriendViewHolder2 {
    // the thumbnail of the friend user
    ImageView      photo;
    // the name of the friend user
    TextView       name;
    // the button for accept requests
    Button         acceptButton;
    // the button for block requests
    Button         blockButton;
    // the button to expand or collapse the item
    ImageButton    showButton;
    // the button to ignore requests
    Button         ignoreButton;
    // contains action buttons(like accept or ignore) to be hidden and expanded
    RelativeLayout hideLayout;
    // the adapter of the friend recv list view
    final FriendListAdapter2 adapter;

    /**
     * Holds one row's child views so getView avoids repeated findViewById. It is stored as the
     * row's tag and reused along with the view.
     */
    FriendViewHolder2(FriendListAdapter2 adapter) {
        this.adapter = adapter;
    }
}
