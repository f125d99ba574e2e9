/*
 * Delayed step of a retry tap: RetryClickListener posts it 500 ms after showing loading, and it
 * then calls the page's retry listener with the tapped view.
 */
package com.netease.eplay;

import android.view.View;

class RetryClickRunnable implements Runnable {
    final RetryClickListener click;
    private final View.OnClickListener listener;
    private final View view;

    RetryClickRunnable(final RetryClickListener click, final View.OnClickListener listener, final View view) {
        this.click = click;
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        listener.onClick(view);
    }
}
