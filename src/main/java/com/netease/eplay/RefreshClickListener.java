/*
 * Retry handler that resends EmptyMessage29 to reload the recommend list after a failed send.
 */
package com.netease.eplay;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final FriendRecommendView owner;

    RefreshClickListener(FriendRecommendView owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        this.owner.sendMessage(new EmptyMessage29());
    }
}
