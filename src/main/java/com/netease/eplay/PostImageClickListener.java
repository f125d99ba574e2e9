/*
 * Opens a full image preview dialog over the post's image list, starting at the image whose index
 * was captured when the row was bound.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.PostContent;

class PostImageClickListener implements View.OnClickListener {

    final PostDetailAdapter adapter;

    private final PostContent content;
    /**
     * Index into content.images of the tapped image.
     */
    private final int position;
    
    /* package */PostImageClickListener(PostDetailAdapter postDetailAdapter, PostContent content, int position) {
        adapter = postDetailAdapter;
        this.content = content;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // show image bigger
        new ImagePreviewDialog(AppContext.getContext(), R.style.dialog_image_preview, content.images, position).show();

    }

}
