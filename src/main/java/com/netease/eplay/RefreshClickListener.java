package com.netease.eplay;

import android.view.View;

/**
 * Retry for a failed load: it resends the same empty request.
 */
class RefreshClickListener implements View.OnClickListener {
    final FriendRecommendView owner;

    RefreshClickListener(FriendRecommendView owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        EmptyMessage29 message;

        message = new EmptyMessage29();
        this.owner.sendMessage(message);
    }
}
