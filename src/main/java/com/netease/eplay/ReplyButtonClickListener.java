/*
 * Handles a tap on a reply row's reply button. When the forbid end time is set and has passed, it
 * opens reply input aimed at that reply's id within the host post's forum. Otherwise it shows the
 * forbid toast.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.ReplyContent;

class ReplyButtonClickListener implements View.OnClickListener {

    final PostDetailAdapter adapter;

    private final ReplyContent content;
    
    /* package */ReplyButtonClickListener(PostDetailAdapter postDetailAdapter, ReplyContent content) {
        adapter = postDetailAdapter;
        this.content = content;
    }

    @Override
    public void onClick(View v) {

        // replying is allowed only after the forbid time has passed
        if (FriendManager.getSelfInfo().forbidEndTime != -1L
            && System.currentTimeMillis() / 1000L > FriendManager.getSelfInfo().forbidEndTime) {
            
            // The forum id comes from the host's post, because the reply is answered within that
            // post's forum.
            Navigator.showReplyInput(content.id, adapter.host.post.forumId);
        }
        else {
            adapter.host.showToastResource(R.string.etoast_send_post_or_reply_forbid);
        }

    }

}
