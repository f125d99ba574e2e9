package com.netease.eplay;

/**
 * Keyboard callback that passes orientation and keyboard height on to resizeLayout.
 */
class ImageLayoutListener implements ResultCallback {
    final ReplyInputView host;
    ImageLayoutListener(ReplyInputView host) {
        this.host = host;
    }
    @Override
    public void onComplete(boolean isLandscape, int keyboardHeight) {
        host.resizeLayout(isLandscape, keyboardHeight);
    }
}
