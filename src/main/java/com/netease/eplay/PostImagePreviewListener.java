/*
 * Opens the image preview dialog on all of a post's images, starting at the first;
 * PostListAdapter2 attaches it to the single landscape image.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.PostContent;

class PostImagePreviewListener implements android.view.View.OnClickListener
{

    final PostListAdapter2 adapter;
    private final PostContent post;

    PostImagePreviewListener(PostListAdapter2 postListAdapter2, PostContent postContent)
    {
        adapter = postListAdapter2;
        post = postContent;
    }

    @Override
    public void onClick(View view)
    {
        (new ImagePreviewDialog(AppContext.getContext(), R.style.dialog_image_preview, post.images, 0)).show();
    }
}
