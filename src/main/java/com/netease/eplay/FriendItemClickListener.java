/*
 * Opens the profile of the friend at the tapped position. A row with no item, such as the
 * landscape request header, is ignored.
 */
package com.netease.eplay;

import android.view.View;
import android.widget.AdapterView;

import com.netease.eplay.content.Friend;

class FriendItemClickListener implements AdapterView.OnItemClickListener {
    final FriendListPage page;

    FriendItemClickListener(final FriendListPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        Friend friend = (Friend) this.page.listView.getItemAtPosition(position);
        if (friend != null) {
            Navigator.showUserProfile(friend.uid);
        }
    }
}
