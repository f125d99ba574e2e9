/*
 * Opens a profile when a row in the likes list is clicked: the user's own row goes to the own-info
 * page, any other row to that user's profile.
 */
package com.netease.eplay;

import android.view.View;
import android.widget.AdapterView;

import com.netease.eplay.content.UserLike;

class UserLikeItemClickListener implements android.widget.AdapterView.OnItemClickListener
{

    final UserLikeListView owner;

    UserLikeItemClickListener(UserLikeListView page)
    {
        owner = page;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        UserLike like = (UserLike)parent.getItemAtPosition(position);
        // Without braces, the whole if-else below is the body of this null check, so a null item
        // does nothing.
        if (like != null)
           
           if (FriendManager.isSelf(like.userId))
            {
                Navigator.showUserInfo(false);
            } else
            {
               Navigator.showUserProfile(like.userId);
            }
    }
}
