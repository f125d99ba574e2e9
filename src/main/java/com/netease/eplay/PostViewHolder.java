/*
 * Holds the post row's child views, found once at inflation, together with the row's horizontal
 * padding and the content key last bound. bindPostItem compares that key to skip rebinding an
 * unchanged row.
 */
package com.netease.eplay;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.eplay.view.LikeView;
import com.netease.eplay.view.ReplyView;
import com.netease.eplay.view.ReportView;

class PostViewHolder {

    /**
     * Null until the first full bind completes.
     */
    String contentKey;

    ImageView userPhoto;
    ImageView avatarFrame;
    TextView userName;
    TextView passTime;
    LinearLayout imageLayout;
    ReportView reportView;
    ReplyView replyView;
    LikeView likeView;
    TextView contentText;

    int horizontalPadding;
    
    final PostDetailAdapter adapter;
    
    /* package */PostViewHolder(PostDetailAdapter postDetailAdapter) {
        adapter = postDetailAdapter;
    }
}
