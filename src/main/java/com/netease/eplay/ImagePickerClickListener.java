/*
 * Opens the owner's image selection dialog, first passing it the owner's current selectedImages
 * list.
 */
package com.netease.eplay;

import android.view.View;

class ImagePickerClickListener implements View.OnClickListener {
    final NewPostReplyView owner;

    ImagePickerClickListener(NewPostReplyView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.selectDialog.setSelection(this.owner.selectedImages);
        this.owner.selectDialog.show();
    }
}
