/*
 * Load-more callback for UserLikeListView that advances the owner's page counter and requests that
 * page of likes for the owner's user.
 */
package com.netease.eplay;

class LoadMoreListener2 implements com.netease.eplay.view.LoadMoreListener
{

    final UserLikeListView owner;

    LoadMoreListener2(UserLikeListView userLikeListView)
    {
        owner = userLikeListView;
    }

    @Override
    public void onLoadMore()
    {
        // Incremented before sending; the owner decrements it again when the reply is empty.
        owner.pageIndex = owner.pageIndex + 1;
        owner.sendMessage(new CheckUidIndexMessage(owner.userId, owner.pageIndex));
    }
}
