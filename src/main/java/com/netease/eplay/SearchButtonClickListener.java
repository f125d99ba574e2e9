package com.netease.eplay;

import android.view.View;

import com.netease.eplay.view.MySearchView;

class SearchButtonClickListener implements MySearchView.OnSearchButtonClickListener {
    final FriendRecommendView owner;

    SearchButtonClickListener(FriendRecommendView owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        String s;
        NameMessage message;

        s = this.owner.searchView.getSearchString();
        
        // An empty search string does nothing.
        if (s.length() > 0) {
            this.owner.hideKeyboard();
            
            // Searching for one's own name is refused locally, before anything is sent.
            if (!FriendManager.isSelf(s)) {
                message = new NameMessage(s);
                this.owner.sendMessage(message);
            } else {
                this.owner.showToastResource(R.string.etoast_friends_forbid_add_self);
            }
        }
    }
}
