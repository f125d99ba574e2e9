package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.Content;

class ContentClickListener implements View.OnClickListener {

    final PostContentView host;

    /**
     * The author's user id, taken from data.userId.
     */
    int userId;
    
    /* package */ContentClickListener(PostContentView postContentView, Content data) {
        host = postContentView;
        userId = data.userId;
    }

    @Override
    public void onClick(View v) {

        // if click myself, pop to record view
        if (FriendManager.isSelf(userId)) {
            Navigator.showUserInfo(false);
        }
        else {
            Navigator.showUserProfile(userId);
        }
    }

}
