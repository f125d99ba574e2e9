/*
 * Retry action for the friend list failure view; it resends the CheckUidMessage for the stored
 * user id, or does nothing without user info.
 */
package com.netease.eplay;

import android.view.View;

class FriendRequestRetryListener implements View.OnClickListener {
    final FriendListPage page;

    FriendRequestRetryListener(final FriendListPage page) {
        this.page = page;
    }

    @Override
    public void onClick(final View view) {
        if (this.page.userInfo != null) {
            this.page.sendMessage(new CheckUidMessage(this.page.userInfo.userId));
        }
    }
}
