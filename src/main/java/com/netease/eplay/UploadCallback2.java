package com.netease.eplay;

import com.netease.eplay.content.PostContent;

import java.util.ArrayList;

class UploadCallback2 implements UploadListener {
    final SendPostCallback owner;
    /**
     * Holds the post type id passed in by SendPostCallback.
     */
    private final int index;

    UploadCallback2(SendPostCallback callback, int i) {
        this.owner = callback;
        this.index = i;
    }

    @Override
    public void onUploadFailed(UploadError error) {
        // On failure nothing is sent; the toast shows and the sending state clears.
        this.owner.owner.showToast(error, this.owner.owner.getString(R.string.etoast_upload_image_failed));
        this.owner.owner.clearStateViews();
    }

    @Override
    public void onUploadSuccess(ArrayList data) {
        // Uploaded data replaces the local image list in both the pending post and the message.
        this.owner.owner.pendingPost = new PostContent(this.index, this.owner.owner.draftText, data);
        this.owner.owner.sendMessage(new ContentPicMessage(this.index, this.owner.owner.draftText, data));
    }
}
