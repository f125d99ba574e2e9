/*
 * Keeps the owning screen's selectedUsers in step with a row's checkbox, adding the bound friend's
 * uid when checked and removing it when cleared; removing an absent uid has no effect.
 */
package com.netease.eplay;

import android.widget.CompoundButton;

import com.netease.eplay.content.Friend;

class RecommendCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final Friend friend;

    final RecommendAdapter adapter;

    RecommendCheckListener(RecommendAdapter adapter, Friend friend) {
        this.adapter = adapter;
        this.friend = friend;
    }

    public void onCheckedChanged(CompoundButton comp, boolean isChecked) {
        if (isChecked) {
            this.adapter.owner.selectedUsers.add(this.friend.uid);
        } else {
            this.adapter.owner.selectedUsers.remove(this.friend.uid);
        }
    }
}
