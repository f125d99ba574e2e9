package com.netease.eplay;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

class ImagePickerDismissListener implements DialogInterface.OnDismissListener {
    final NewPostReplyView owner;

    ImagePickerDismissListener(NewPostReplyView owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        int i;
        this.owner.selectedImages = this.owner.selectDialog.getSelectedImages();
        // Capped at MAX_IMAGES; a longer list is kept but only three are shown.
        this.owner.selectedCount = this.owner.selectedImages.size() > NewPostReplyView.MAX_IMAGES ? NewPostReplyView.MAX_IMAGES : this.owner.selectedImages.size();
        for (i = 0; i < this.owner.selectedCount; i++) {
            this.owner.imageButtons[i].setImage(((Uri) this.owner.selectedImages.get(i)).toString());
        }
        // Slots past the new count are cleared so removed images do not linger.
        i = this.owner.selectedCount;
        while (i < NewPostReplyView.MAX_IMAGES) {
            this.owner.imageButtons[i].setImage(null);
            i++;
        }
        // 8 is View.GONE and 0 VISIBLE: the add button hides while all three slots are filled.
        this.owner.addImageButton.setVisibility(this.owner.selectedCount == NewPostReplyView.MAX_IMAGES ? View.GONE : View.VISIBLE);
        this.owner.updateImageCount();
    }
}
