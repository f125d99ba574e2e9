/*
 * Opens a full image preview dialog over one reply's image list, starting at the image whose index
 * was captured when the reply row was bound.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.ReplyContent;

class ReplyImageClickListener2 implements View.OnClickListener {

    final PostDetailAdapter adapter;

    private final ReplyContent content;
    private final int position;
    
    /* package */ReplyImageClickListener2(PostDetailAdapter postDetailAdapter, ReplyContent data, int index) {
        adapter = postDetailAdapter;
        content = data;
        position = index;
    }

    @Override
    public void onClick(View v) {

     // show image bigger
        new ImagePreviewDialog(AppContext.getContext(), R.style.dialog_image_preview, content.images, position).show();

    }

}
