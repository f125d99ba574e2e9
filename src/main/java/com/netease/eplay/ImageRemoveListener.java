/*
 * Deletes one picked image from NewPostReplyView: it removes it from selectedImages, decrements
 * selectedCount, moves each later image one slot left and blanks the slot that falls empty.
 */
package com.netease.eplay;

import android.net.Uri;
import android.view.View;

class ImageRemoveListener implements View.OnClickListener {
    final NewPostReplyView host;
    int position;

    ImageRemoveListener(NewPostReplyView host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // This must run before the removal, while a full selection still equals MAX_IMAGES, so the
        // add button returns.
        if (host.selectedImages.size() == NewPostReplyView.MAX_IMAGES) {
            host.addImageButton.setVisibility(View.VISIBLE);
        }
        if (position < host.selectedImages.size()) {
            host.selectedImages.remove(position);
            --host.selectedCount;
            for (int i = position; i < host.selectedImages.size(); i++) {
                host.imageButtons[i].setImage(((Uri) host.selectedImages.get(i))
                        .toString());
            }
            // After the removal the size is below MAX_IMAGES, so this index is a valid slot, the
            // one just vacated by the shift.
            host.imageButtons[host.selectedImages.size()].setImage(null);
            host.updateImageCount();
        } else {
            // A position beyond the list only clears this slot and those after it.
            for (int i = position; i < NewPostReplyView.MAX_IMAGES; i++) {
                host.imageButtons[i].setImage(null);
            }
        }
    }
}
