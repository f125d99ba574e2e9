package com.netease.eplay;

import android.view.View;
import android.widget.AdapterView;

import com.netease.eplay.content.UserLike;

class UserLikeItemClickListener implements android.widget.AdapterView.OnItemClickListener
{

    final UserLikeListView owner;

    UserLikeItemClickListener(UserLikeListView userlikelistview)
    {
        owner = userlikelistview;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // A null item is ignored. The user's own entry opens their own info page; any other entry
        // opens that user's profile.
        UserLike userlike = (UserLike)adapterview.getItemAtPosition(i);
        if (userlike != null)
           
           if (FriendManager.isSelf(userlike.userId))
            {
                Navigator.showUserInfo(false);
            } else
            {
               Navigator.showUserProfile(userlike.userId);
            }
    }
}
