package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.Content;

class ContentClickListener implements View.OnClickListener {

    final PostContentView host;

    /**
     * Despite its name, contentId holds the author's user id, taken from data.userId.
     */
    int contentId;
    
    /* package */ContentClickListener(PostContentView a, Content data) {
        host = a;
        contentId = data.userId;
    }

    @Override
    public void onClick(View v) {

        // if click myself, pop to record view
        if (FriendManager.isSelf(contentId)) {
            Navigator.showUserInfo(false);
        }
        else {
            Navigator.showUserProfile(contentId);
        }
    }

}
