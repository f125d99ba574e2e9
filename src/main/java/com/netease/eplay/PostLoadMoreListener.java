/*
 * Fetches the page at host.pageIndex when the list asks for more. The index advances only after a
 * full page arrives.
 */
package com.netease.eplay;

import com.netease.eplay.view.LoadMoreListener;

class PostLoadMoreListener implements LoadMoreListener {
    final PostContentView host;
    PostLoadMoreListener(PostContentView host) {
        this.host = host;
    }
    
    @Override
    public void onLoadMore() {
        host.sendMessage(new IdPageMessage(host.postId, host.pageIndex));
    }
}
