package com.netease.eplay;

import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.view.LikeView;
import com.netease.eplay.view.ReadView;
import com.netease.eplay.view.ReplyView;
import com.netease.eplay.view.SquareImageView;

/**
 * Cached child views of one post row. Only one of imageViews (portrait) and singleImage
 * (landscape) is set, and both stay null on rows without images. contentKey is the key of the
 * last fully bound post.
 */
class PostViewHolder3
{

    ImageView avatarFrame;
    SquareImageView imageViews[];
    ImageView singleImage;
    String contentKey;
    LikeView likeView;
    TextView contentText;
    ImageView userPhoto;
    TextView userName;
    TextView passTime;
    ReadView readView;
    ReplyView replyView;
    final PostListAdapter2 adapter;

    PostViewHolder3(PostListAdapter2 postListAdapter2)
    {
    	adapter = postListAdapter2;
    }
}
