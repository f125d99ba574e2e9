/*
 * Completes a post with images once the upload ends, reaching the view through
 * SendPostCallback.owner. On success it stores pendingPost with the uploaded list and sends the
 * message with the type id given at construction. On failure it shows a toast and clears the
 * sending state.
 */
package com.netease.eplay;

import com.netease.eplay.content.PostContent;

import java.util.ArrayList;

class UploadCallback2 implements UploadListener {
    final SendPostCallback owner;
    private final int typeId;

    UploadCallback2(SendPostCallback callback, int typeId) {
        this.owner = callback;
        this.typeId = typeId;
    }

    @Override
    public void onUploadFailed(UploadError error) {
        this.owner.owner.showToast(error, this.owner.owner.getString(R.string.etoast_upload_image_failed));
        this.owner.owner.clearStateViews();
    }

    @Override
    public void onUploadSuccess(ArrayList images) {
        this.owner.owner.pendingPost = new PostContent(this.typeId, this.owner.owner.draftText, images);
        this.owner.owner.sendMessage(new ContentPicMessage(this.typeId, this.owner.owner.draftText, images));
    }
}
