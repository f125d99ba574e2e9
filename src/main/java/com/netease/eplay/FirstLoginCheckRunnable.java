/*
 * Posted to run later, it calls showFirstLoginDialog on the EplayDialog it holds once that dialog
 * has started.
 */
package com.netease.eplay;

/**
 * Checks for the first-login prompt once the dialog shows (isShowing turns true only after
 * onStart).
 */
class FirstLoginCheckRunnable implements Runnable {
    final EplayDialog owner;

    FirstLoginCheckRunnable(EplayDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showFirstLoginDialog();
    }
}
