/*
 * Marks the gallery choice and navigates back, so getSelectedPhoto returns the checked grid
 * entry's path.
 */
package com.netease.eplay;

import android.view.View;

class GalleryClickListener implements View.OnClickListener {
    final PhotoSelectView host;
    GalleryClickListener(PhotoSelectView host) {
        this.host = host;
    }
    @Override
    public void onClick(View v) {
        host.gallerySelected = true;
        Navigator.goBack();
    }
}
