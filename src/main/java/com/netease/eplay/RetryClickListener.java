package com.netease.eplay;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final BaseStateView page;
    private final View.OnClickListener listener;

    RetryClickListener(final BaseStateView page, final View.OnClickListener listener) {
        this.page = page;
        this.listener = listener;
    }

    @Override
    public void onClick(final View view) {
        if (page.loadFailed) {
            // This replaces the failed state, so further clicks within the 500 ms find loadFailed
            // false and post no second retry.
            page.addLoadingView();
            // Show the loading view first, then run the retry listener after a short delay
            page.postDelayed(new RetryClickRunnable(this, listener, view), 500);
        }
    }
}
