/*
 * Opens the user profile for the tapped recommend row, reading the item from the callback's parent
 * and skipping positions whose item is null.
 */
package com.netease.eplay;

import android.view.View;
import android.widget.AdapterView;

import com.netease.eplay.content.Friend;

class RecommendItemClickListener implements AdapterView.OnItemClickListener {
    final FriendRecommendView owner;

    RecommendItemClickListener(FriendRecommendView owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Friend friend;

        friend = (Friend) parent.getItemAtPosition(position);
        if (friend != null) {
            Navigator.showUserProfile(friend.uid);
        }
    }
}
