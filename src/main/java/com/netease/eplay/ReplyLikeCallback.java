/*
 * Increments the in-memory reply's like count when a like succeeds, so the stored data matches
 * what the like view now shows.
 */
package com.netease.eplay;

import com.netease.eplay.content.ReplyContent;
import com.netease.eplay.view.LikeListener;

class ReplyLikeCallback implements LikeListener {

    final PostDetailAdapter adapter;

    private final ReplyContent content;
    
    /* package */ReplyLikeCallback(PostDetailAdapter postDetailAdapter, ReplyContent content) {
        adapter = postDetailAdapter;
        this.content = content;
    }

    @Override
    public void onLikeSuccess() {
        content.likeCount++;
    }

}
