package com.netease.eplay;

import android.view.View;

/** Simple click listener for friend recv items */
class FriendItemToggleListener implements View.OnClickListener {
    // position of the item to be expanded or collapsed
    private final int position;
    // holder of the item to be expanded or collapsed
    private final FriendViewHolder2 holder;
    // the adapter of the friend recv list view
    final FriendListAdapter2 adapter;

    /**
     * Captures the position and holder at bind time. getView replaces this listener whenever the
     * row is rebound.
     */
    FriendItemToggleListener(final FriendListAdapter2 adapter, final int position,
            final FriendViewHolder2 holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The holder's views are passed so the adapter can hide them later when another row is
        // opened.
        adapter.toggleExpanded(position, holder.hideLayout, holder.showButton);
    }
}
