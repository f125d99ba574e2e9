/*
 * Handles a tap on the post's reply button. It opens reply input for the post and its forum only
 * when the user's forbid end time is set and has passed. In every other case it shows a toast.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.PostContent;

class PostReplyClickListener implements View.OnClickListener {

    final PostDetailAdapter adapter;

    private final PostContent content;
    
    /* package */PostReplyClickListener(PostDetailAdapter postDetailAdapter, PostContent content) {
        adapter = postDetailAdapter;
        this.content = content;
    }

    @Override
    public void onClick(View v) {

        // replying is allowed only after the forbid time has passed
        if (FriendManager.getSelfInfo().forbidEndTime != -1L
            && System.currentTimeMillis() / 1000L > FriendManager.getSelfInfo().forbidEndTime) {
            Navigator.showReplyInput(content.postId, content.forumId);
        }
        else {
            adapter.host.showToastResource(R.string.etoast_send_post_or_reply_forbid);
        }

    }

}
