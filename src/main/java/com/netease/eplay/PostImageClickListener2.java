/*
 * Opens the image preview dialog on a post's images, starting at a chosen image; PostListAdapter2
 * creates one per portrait thumbnail slot, passing that slot's index.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.PostContent;

class PostImageClickListener2 implements android.view.View.OnClickListener
{

    final PostListAdapter2 adapter;
    /**
     * Zero-based position in post.images; the adapter passes only indices below the image count.
     */
    private final int index;
    private final PostContent post;

    PostImageClickListener2(PostListAdapter2 postListAdapter2, PostContent postContent, int imageIndex)
    {
        adapter = postListAdapter2;
        post = postContent;
        index = imageIndex;
    }

    @Override
    public void onClick(View view)
    {
        (new ImagePreviewDialog(AppContext.getContext(), R.style.dialog_image_preview, post.images, index)).show();
    }
}
