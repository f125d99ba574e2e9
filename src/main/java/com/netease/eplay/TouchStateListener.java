package com.netease.eplay;

class TouchStateListener implements ResultCallback {
    final EplayDialog owner;

    TouchStateListener(EplayDialog d) {
        owner = d;
    }
    
    @Override
    public void onComplete(boolean isSuccess, int itemId) {
        // isSuccess carries keyboard visibility. The hide time feeds the back-key debounce.
        owner.keyboardShown = isSuccess;
        if (!isSuccess) {
            owner.lastKeyboardHiddenAt = System.currentTimeMillis();
        }
    }
}
