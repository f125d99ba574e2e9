package com.netease.eplay;

class NewPostReplyLayoutListener implements ResultCallback {
    final NewPostReplyView owner;

    NewPostReplyLayoutListener(NewPostReplyView owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(boolean success, int data) {
        // success is the keyboard-shown flag and data the keyboard height.
        this.owner.applyKeyboardLayout(success, data);
    }
}
