package com.netease.eplay;

class NewPostReplyLayoutListener implements ResultCallback {
    final NewPostReplyView owner;

    NewPostReplyLayoutListener(NewPostReplyView owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(boolean keyboardShown, int keyboardHeight) {
        // keyboardShown is the keyboard-shown flag and keyboardHeight the keyboard height.
        this.owner.applyKeyboardLayout(keyboardShown, keyboardHeight);
    }
}
