/*
 * Handles the accept, block and ignore buttons of a friend-request row by the clicked view's id,
 * and sends a message carrying the bound friend's uid.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.Friend;

class FriendActionListener implements View.OnClickListener {
    final FriendListPage page;

    Friend friend;

    FriendActionListener(FriendListPage page, Friend friend) {
        this.page = page;
        this.friend = friend;
    }

    public void onClick(View view) {
        FriendAcceptRequest acceptRequest;
        ToUidNoticeMessage ignoreRequest;
        ToUidNotifyMessage blockRequest;
        int id;

        id = view.getId();

        // Accept only sends the request; the page's local list is not changed here.
        if (id == R.id.acceptBtn) {
            acceptRequest = new FriendAcceptRequest(this.friend.uid);
            this.page.sendMessage(acceptRequest);
        } else if (id == R.id.blockBtn) {
            // Block and ignore drop the request locally without waiting for a reply and rebuild
            // the page's list from FriendManager. The row is collapsed before notifying, so the
            // expanded position cannot point at a row that has shifted.
            blockRequest = new ToUidNotifyMessage(this.friend.uid);
            this.page.sendMessage(blockRequest);

            FriendManager.removeRequest(this.friend.uid);
            this.page.requestList.clear();
            this.page.requestList.addAll(FriendManager.getRequests());

            this.page.adapter.collapseExpanded();
            this.page.adapter.notifyDataSetChanged();
        } else if (id == R.id.ignoreBtn) {
            ignoreRequest = new ToUidNoticeMessage(this.friend.uid);
            this.page.sendMessage(ignoreRequest);

            FriendManager.removeRequest(this.friend.uid);
            this.page.requestList.clear();
            this.page.requestList.addAll(FriendManager.getRequests());

            this.page.adapter.collapseExpanded();
            this.page.adapter.notifyDataSetChanged();
        }
    }
}
