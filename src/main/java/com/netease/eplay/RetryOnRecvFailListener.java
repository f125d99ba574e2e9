/*
 * Retries the current page when a response fails before any post has loaded. The paging state
 * stays unchanged.
 */
package com.netease.eplay;

import android.view.View;

class RetryOnRecvFailListener implements View.OnClickListener {
    final PostContentView host;
    RetryOnRecvFailListener(PostContentView host) {
        this.host = host;
    }
    @Override
    public void onClick(View v) {
        host.sendMessage(new IdPageMessage(host.postId, host.pageIndex));
    }
}
