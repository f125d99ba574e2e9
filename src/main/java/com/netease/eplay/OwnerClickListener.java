/*
 * Click handler that asks RefinedPostListView for its current page again, sending pageIndex
 * unchanged rather than advancing it.
 */
package com.netease.eplay;

import android.view.View;

class OwnerClickListener implements View.OnClickListener
{

    final RefinedPostListView owner;

    OwnerClickListener(RefinedPostListView refinedPostListView)
    {
        owner = refinedPostListView;
    }

    @Override
    public void onClick(View view)
    {
        owner.sendMessage(new PageMessage(owner.pageIndex));
    }
}
