/*
 * Click handler for a request row's show button; it asks the adapter to toggle expansion for the
 * position and views captured when the row was bound.
 */
package com.netease.eplay;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
    final FriendListAdapter adapter;

    private final FriendRecvViewHolder holder;
    private final int position;

    ExpandClickListener(FriendListAdapter adapter, int position, FriendRecvViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    public void onClick(View view) {
        this.adapter.toggleExpanded(this.position, this.holder.hideLayout, this.holder.showButton);
    }
}
