/*
 * Sends a NameMessage for the typed name when the search button is tapped; FriendRecommendView
 * turns the reply or failure into a toast.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.view.MySearchView;

class SearchButtonClickListener implements MySearchView.OnSearchButtonClickListener {
    final FriendRecommendView owner;

    SearchButtonClickListener(FriendRecommendView owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        String name;
        NameMessage nameRequest;

        name = this.owner.searchView.getSearchString();
        
        // An empty string does nothing. The keyboard is hidden before the own-name check, so it
        // closes whether or not a request is sent.
        if (name.length() > 0) {
            this.owner.hideKeyboard();
            
            if (!FriendManager.isSelf(name)) {
                nameRequest = new NameMessage(name);
                this.owner.sendMessage(nameRequest);
            } else {
                this.owner.showToastResource(R.string.etoast_friends_forbid_add_self);
            }
        }
    }
}
