/*
 * Refreshes PostContentView's adapter. It is posted from onAttachedToWindow, so the refresh runs
 * later from the view's message queue.
 */
package com.netease.eplay;

class NotifyDataSetChangedTask implements Runnable {
    final PostContentView host;
    NotifyDataSetChangedTask(PostContentView host) {
        this.host = host;
    }
    @Override
    public void run() {
        host.adapter.notifyDataSetChanged();
    }
}
