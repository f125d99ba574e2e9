/*
 * Holds a reply row's child views, found once at inflation, plus the width used to size its images
 * and the content key last bound. bindReplyItem compares that key to skip rebinding an unchanged
 * row.
 */
package com.netease.eplay;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.eplay.view.LikeView;
import com.netease.eplay.view.ReplyView;
import com.netease.eplay.view.ReportView;

class ReplyViewHolder {

    String contentKey;

    ImageView userPhoto;
    ImageView avatarFrame;
    TextView userName;
    TextView replyIndexText;
    TextView releaseTimeText;
    TextView replyToFloorText;
    LinearLayout imageLayout;
    ReportView reportView;
    ReplyView replyView;
    LikeView likeView;
    TextView contentText;

    /**
     * Holds the row padding plus the avatar's width and side margins, when known, and is
     * subtracted from the screen width to get the image width limit.
     */
    int horizontalPadding;
    
    final PostDetailAdapter adapter;
    
    /* package */ReplyViewHolder(PostDetailAdapter postDetailAdapter) {
        adapter = postDetailAdapter;
    }
}
