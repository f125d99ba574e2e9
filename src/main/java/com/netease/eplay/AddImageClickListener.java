/*
 * Opens the image selection dialog preloaded with the current picks; PreviewDismissListener2 reads
 * the result when it closes.
 */
package com.netease.eplay;

import android.view.View;

class AddImageClickListener implements View.OnClickListener {
    final ReplyInputView host;

    AddImageClickListener(ReplyInputView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.selectDialog.setSelection(host.imagePaths);
        host.selectDialog.show();
    }
}
