/*
 * Retries the current page when sending the page request fails before any post has loaded.
 */
package com.netease.eplay;

import android.view.View;

class RetryOnSendFailListener implements View.OnClickListener {
    final PostContentView host;
    RetryOnSendFailListener(PostContentView host) {
        this.host = host;
    }
    @Override
    public void onClick(View v) {
        host.sendMessage(new IdPageMessage(host.postId, host.pageIndex));
    }
}
