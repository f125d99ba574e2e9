/*
 * Click handler that resends CheckUidRequest for UserInfoView2's user id.
 */
package com.netease.eplay;

import android.view.View;

class UserInfoFriendClickListener implements android.view.View.OnClickListener
{

    final UserInfoView2 owner;

    UserInfoFriendClickListener(UserInfoView2 page)
    {
        owner = page;
    }

    @Override
    public void onClick(View view)
    {
        owner.sendMessage(new CheckUidRequest(owner.userId));
    }
}
