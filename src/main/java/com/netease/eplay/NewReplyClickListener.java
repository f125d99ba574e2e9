package com.netease.eplay;

import android.view.View;

class NewReplyClickListener implements View.OnClickListener {
    final PostContentView host;
    NewReplyClickListener(PostContentView host) {
        this.host = host;
    }
    @Override
    public void onClick(View v) {
        try {
            if (host.post != null) {
                // The editor opens only when forbidEndTime is not -1 and the current time in seconds
                // is past it. Otherwise the forbidden toast is shown.
                if (FriendManager.getSelfInfo().forbidEndTime != -1L && System.currentTimeMillis() / 1000L > FriendManager.getSelfInfo().forbidEndTime) {
                    Navigator.showReplyInput(host.post.postId, host.post.forumId);
                } else {
                    host.showToastResource(R.string.etoast_send_post_or_reply_forbid);
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
