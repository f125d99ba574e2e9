/*
 * Click handler that re-requests UserLikeListView's current page of likes without changing
 * pageIndex.
 */
package com.netease.eplay;

import android.view.View;

class RetryListener implements android.view.View.OnClickListener
{

    final UserLikeListView owner;

    RetryListener(UserLikeListView userLikeListView)
    {
        owner = userLikeListView;
    }

    @Override
    public void onClick(View view)
    {
        owner.sendMessage(new CheckUidIndexMessage(owner.userId, owner.pageIndex));
    }
}
