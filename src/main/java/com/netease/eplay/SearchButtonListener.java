package com.netease.eplay;

import android.view.View;

import com.netease.eplay.view.MySearchView;

class SearchButtonListener implements MySearchView.OnSearchButtonClickListener {
    final FriendSearchView page;

    SearchButtonListener(FriendSearchView page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        String name = page.searchView.getSearchString();
        // Empty input is ignored. Otherwise the keyboard is hidden before anything else.
        if (name.length() > 0) {
            // Hide keyboard
            page.hideKeyboard();
            
            // Check whether the entered name is the same as the one of current
            // user. Send a search request if not.
            if (!FriendManager.isSelf(name)) {
                // OnMessageRecvFailed later reads this request's name back for the "not found"
                // toast.
                NameMessage nameRequest = new NameMessage(name);
                page.sendMessage(nameRequest);
            } else {
                // Searching for one's own name shows a toast and sends no request.
                page.showToastResource(R.string.etoast_friends_forbid_add_self);
            }
        }
    }
}
