package com.netease.eplay;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

/**
 * Replaces imagePaths with the dialog's list, fills up to three slots and clears the rest; the add
 * button shows while fewer than three are picked.
 */
class PreviewDismissListener2 implements DialogInterface.OnDismissListener {
    final ReplyInputView host;
    PreviewDismissListener2(ReplyInputView host) {
        this.host = host;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        host.imagePaths = host.selectDialog.getSelectedImages();
        host.imageCount = host.imagePaths.size() > ReplyInputView.MAX_IMAGES ? ReplyInputView.MAX_IMAGES : host.imagePaths.size();
        for (int i = 0; i < host.imageCount; i++) {
            host.imageButtons[i].setImage(((Uri) host.imagePaths.get(i)).toString());
        }
        for (int i = host.imageCount; i < ReplyInputView.MAX_IMAGES; i++) {
        host.imageButtons[i].setImage(null);
        }
        host.addImageButton.setVisibility(host.imageCount == ReplyInputView.MAX_IMAGES ? View.GONE : View.VISIBLE);
        host.updateImageCount();
    }
}
