/*
 * Shows NewPostReplyView's typeDialog popup beneath sendButton, using the button's on-screen
 * rectangle for the position. It runs as a posted task, so the button has been laid out and its
 * global rectangle is available.
 */
package com.netease.eplay;

import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;

class PopupPositionTask implements Runnable {
    final NewPostReplyView host;

    PopupPositionTask(NewPostReplyView host) {
        this.host = host;
    }

    @Override
    public void run() {
        int xOffset;
        int yOffset;
        Rect visibleRect = new Rect();
        host.sendButton.getGlobalVisibleRect(visibleRect);
        // Right-align the popup with the anchor and show it just below it
        xOffset = visibleRect.right - host.typeDialog.getWidth();
        yOffset = visibleRect.bottom;
        // The popup height is capped to the space below the anchor. For example, with a window
        // height of 1920, a status bar of 60 and an anchor bottom of 300, the cap is 1560.
        host.typeDialog.setMaxHeight(DisplayManager.getWindowSize().getHeight() - DisplayManager.getStatusBarSize().getHeight()
                - visibleRect.bottom);
        // Both branches pass the same offsets measured from the top. They differ only in the
        // horizontal gravity constant picked by SDK level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            host.typeDialog.showAtLocation(host.sendButton,
                    Gravity.LEFT | Gravity.TOP, xOffset, yOffset);
        else
            host.typeDialog.showAtLocation(host.sendButton, Gravity.START
                    | Gravity.TOP, xOffset, yOffset);
    }
}
