/*
 * Deletes the image in one of ReplyInputView's slots: it drops the entry from imagePaths, shifts
 * later images down one slot, blanks the freed slot and refreshes the count text.
 */
package com.netease.eplay;

import android.net.Uri;
import android.view.View;

class ImageDeleteListener implements View.OnClickListener {
    final ReplyInputView host;
    int position;

    ImageDeleteListener(ReplyInputView host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // This is checked before removal, because a full list is about to drop below MAX_IMAGES
        // and the add button must reappear.
        if (host.imagePaths.size() == ReplyInputView.MAX_IMAGES) {
            host.addImageButton.setVisibility(View.VISIBLE);
        }
        if (position < host.imagePaths.size()) {
            host.imagePaths.remove(position);
            --host.imageCount;
            // With [a, b, c] and position 0, slots 0 and 1 now show b and c, and the next line
            // blanks slot 2.
            for (int i = position; i < host.imagePaths.size(); i++) {
                host.imageButtons[i].setImage(((Uri) host.imagePaths.get(i)).toString());
            }
            host.imageButtons[host.imagePaths.size()].setImage(null);
            host.updateImageCount();
        } else {
            // A position past the list end removes nothing and only blanks that slot and the later
            // ones.
            for (int i = position; i < ReplyInputView.MAX_IMAGES; i++) {
                host.imageButtons[i].setImage(null);
            }
        }
    }
}
