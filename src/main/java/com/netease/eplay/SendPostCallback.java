/*
 * Handles the choice made in the post type dialog. It shows the sending state and captures the
 * trimmed text into draftText. Then it either sends a text-only ContentPicMessage at once or
 * uploads the selected images, leaving the send to UploadCallback2. pendingPost is set before each
 * send so the reply handler can record it.
 */
package com.netease.eplay;

import com.netease.eplay.content.PostContent;

class SendPostCallback implements PostSendListener {
    final NewPostReplyView owner;

    SendPostCallback(NewPostReplyView owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onTypeSelected(int err, int typeId, String typeName) {
        this.owner.showSending();
        this.owner.draftText = this.owner.getViewContent();

        if (this.owner.selectedImages.size() == 0) {
            this.owner.pendingPost = new PostContent(typeId, this.owner.draftText, null);
            this.owner.sendMessage(new ContentPicMessage(typeId, this.owner.draftText, null));

        } else {
            if (this.owner.uploader == null) {
                this.owner.uploader = new ImageTaskLoader(this.owner.getContext(), new UploadCallback2(this, typeId));
            }

            this.owner.uploader.loadList(this.owner.selectedImages);
        }
    }

    @Override
    public void onTypeFailed(int errno, String errorMsg) {
    }
}
