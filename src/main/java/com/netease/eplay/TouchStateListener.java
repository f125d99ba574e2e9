package com.netease.eplay;

class TouchStateListener implements ResultCallback {
    final EplayDialog owner;

    TouchStateListener(EplayDialog dialog) {
        owner = dialog;
    }
    
    @Override
    public void onComplete(boolean shown, int height) {
        // shown carries keyboard visibility. The hide time feeds the back-key debounce.
        owner.keyboardShown = shown;
        if (!shown) {
            owner.lastKeyboardHiddenAt = System.currentTimeMillis();
        }
    }
}
