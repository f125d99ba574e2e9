package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.Friend;

/* Common click listener for action buttons on a friend recv item */
class FriendActionListener2 implements View.OnClickListener {
    // the friend recv item on which the action buttons(like accept or block) is
    // shown
    final FriendRequestView page;
    // info about the friend recv item on which the action buttons(like accept or
    // block) is shown
    Friend                  friend;

    FriendActionListener2(FriendRequestView page, Friend item) {
        this.page = page;
        this.friend = item;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Accept only sends the request. The local list is left unchanged here.
        if (id == R.id.acceptBtn) {
            FriendAcceptRequest acceptRequest = new FriendAcceptRequest(friend.uid);
            page.sendMessage(acceptRequest);
        } else if (id == R.id.blockBtn) {
            ToUidNotifyMessage blockRequest = new ToUidNotifyMessage(friend.uid);
            page.sendMessage(blockRequest);
            // Block and ignore drop the request locally and rebuild requestList from
            // FriendManager.
            FriendManager.removeRequest(friend.uid);
            page.requestList.clear();
            page.requestList.addAll(FriendManager.getRequests());
            // Collapses before notifying, so a remembered position does not point at a different
            // request once rows shift.
            page.adapter.collapseExpanded();
            page.adapter.notifyDataSetChanged();
        } else if (id == R.id.ignoreBtn) {
            ToUidNoticeMessage ignoreRequest = new ToUidNoticeMessage(friend.uid);
            page.sendMessage(ignoreRequest);
            FriendManager.removeRequest(friend.uid);
            page.requestList.clear();
            page.requestList.addAll(FriendManager.getRequests());
            page.adapter.collapseExpanded();
            page.adapter.notifyDataSetChanged();
        }
    }
}
