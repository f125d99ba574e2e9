/*
 * Increments the in-memory post's like count when a like succeeds, so the stored data matches what
 * the like view now shows.
 */
package com.netease.eplay;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.view.LikeListener;

class PostLikeCallback implements LikeListener {

    final PostDetailAdapter adapter;

    private final PostContent content;
    
    /* package */PostLikeCallback(PostDetailAdapter postDetailAdapter, PostContent content) {
        adapter = postDetailAdapter;
        this.content = content;
    }

    @Override
    public void onLikeSuccess() {
        content.likeCount++;
    }

}
