/*
 * Opens the profile of the user in the tapped request row, skipping null items; the item is read
 * from the owner's listView rather than from the callback's parent.
 */
package com.netease.eplay;

import android.view.View;
import android.widget.AdapterView;

import com.netease.eplay.content.Friend;

class RequestItemClickListener implements AdapterView.OnItemClickListener {
    final FriendRequestView owner;

    RequestItemClickListener(FriendRequestView owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Friend friend;

        friend = (Friend) this.owner.listView.getItemAtPosition(position);
        if (friend != null) {
            Navigator.showUserProfile(friend.uid);
        }
    }
}
