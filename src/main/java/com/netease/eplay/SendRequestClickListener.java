/*
 * Sends one ToUidSetMessage for all checked users, or asks the user to select someone when none
 * are checked.
 */
package com.netease.eplay;

import android.view.View;

class SendRequestClickListener implements View.OnClickListener {
    final FriendRecommendView owner;

    SendRequestClickListener(FriendRecommendView owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        if (this.owner.selectedUsers == null || this.owner.selectedUsers.size() == 0) {
            this.owner.showToastResource(R.string.etoast_friends_select_user);
        } else {
            this.owner.sendMessage(new ToUidSetMessage(this.owner.selectedUsers));

            // Moving the uids into sentUsers before notifying makes RecommendAdapter rebind those
            // rows as checked and disabled.
            this.owner.sentUsers.addAll(this.owner.selectedUsers);
            this.owner.selectedUsers.clear();
            this.owner.adapter.notifyDataSetChanged();

            this.owner.showToastResource(R.string.etoast_friends_already_sent);
        }
    }
}
