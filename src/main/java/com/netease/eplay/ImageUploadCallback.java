/*
 * Completes ReplyInputView's image-reply path. After the uploads finish, it builds the reply from
 * the uploaded list and sends the same message type as a text-only reply. On failure it shows a
 * toast and leaves the sending state.
 */
package com.netease.eplay;

import com.netease.eplay.content.ReplyContent;

import java.util.ArrayList;

class ImageUploadCallback implements UploadListener {
    final ReplyInputView host;
    ImageUploadCallback(ReplyInputView host) {
        this.host = host;
    }
    @Override
    public void onUploadFailed(UploadError uploadError) {
        host.showToast(uploadError, host.getString(R.string.etoast_upload_image_failed));
        host.clearStateViews();
    }
    
    @Override
    public void onUploadSuccess(ArrayList list) {
        // The reply is stored before sending because ReplyInputView.OnMessageReceived fills in its
        // id from the response.
        host.reply = new ReplyContent(host.content, list, host.postId);
        host.sendMessage(new IdContentPicMessage(host.postId, host.floorNo, host.content, list));
    }
}
