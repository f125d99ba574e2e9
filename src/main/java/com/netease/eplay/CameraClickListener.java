/*
 * Marks the camera choice on PhotoSelectView and navigates back, so getSelectedPhoto then returns
 * null.
 */
package com.netease.eplay;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
    final PhotoSelectView host;
    CameraClickListener(PhotoSelectView host) {
        this.host = host;
    }
    @Override
    public void onClick(View v) {
        host.cameraSelected = true;
        Navigator.goBack();
    }
}
