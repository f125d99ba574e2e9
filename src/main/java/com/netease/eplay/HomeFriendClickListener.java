/*
 * Opens the profile of the friend whose avatar was tapped in the home page's bottom row, using the
 * uid captured when the listener was made.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.Friend;

class HomeFriendClickListener implements View.OnClickListener {
    
    final HomePageView page;
    private final Friend friend;

    HomeFriendClickListener(HomePageView page, Friend friend) {
        this.page = page;
        this.friend = friend;
    }

    @Override
    public void onClick(View view) {
        Navigator.showUserProfile(friend.uid);
    }
}
