/*
 * Tapping the landscape friend-request header opens the friend requests screen through Navigator.
 */
package com.netease.eplay;

import android.view.View;

class TotalRequestClickListener implements View.OnClickListener {
    final FriendListPage page;

    TotalRequestClickListener(final FriendListPage page) {
        this.page = page;
    }

    @Override
    public void onClick(final View view) {
        Navigator.showFriendRequests();
    }
}
