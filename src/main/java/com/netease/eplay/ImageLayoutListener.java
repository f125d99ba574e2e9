package com.netease.eplay;

/**
 * Keyboard callback that passes keyboardShown and keyboard height on to resizeLayout.
 */
class ImageLayoutListener implements ResultCallback {
    final ReplyInputView host;
    ImageLayoutListener(ReplyInputView host) {
        this.host = host;
    }
    @Override
    public void onComplete(boolean keyboardShown, int keyboardHeight) {
        host.resizeLayout(keyboardShown, keyboardHeight);
    }
}
