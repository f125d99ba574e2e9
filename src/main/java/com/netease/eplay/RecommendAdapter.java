/*
 * Binds recommended users to rows showing a photo, a name and a checkbox, reading the selection
 * and sent state from the owning FriendRecommendView.
 */
package com.netease.eplay;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.content.Friend;

import java.util.ArrayList;

class RecommendAdapter extends ArrayAdapter {
    final FriendRecommendView owner;

    public RecommendAdapter(FriendRecommendView owner, ArrayList friends) {
        super(AppContext.getContext(), 0, friends);
        this.owner = owner;
    }

    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendViewHolder holder;
        Friend friend;

        friend = (Friend) this.getItem(position);

        if (convertView == null) {
            holder = new RecommendViewHolder(this);
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.eplay_l_friend_recommend_item, parent, false);

            holder.photoView = (ImageView) convertView.findViewById(R.id.imageUserPhoto);
            holder.nameView = (TextView) convertView.findViewById(R.id.textUserName);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.MarkToAddcheckBox);

            convertView.setTag(holder);
        } else {
            holder = (RecommendViewHolder) convertView.getTag();
        }

        // Users already requested or already related are shown checked and disabled
        if (this.owner.sentUsers.contains(friend.uid) || FriendManager.isFriend(friend.uid) || FriendManager.isRequestSent(friend.uid)) {
            holder.checkBox.setEnabled(false);
            // The listener must be removed before setChecked. A recycled row still holds the
            // listener for its previous friend, which would add that friend's uid to
            // selectedUsers.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(true);

            // setAlpha exists only from Honeycomb on; on older devices disabled rows keep full
            // opacity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                convertView.setAlpha(.5f);
            }
        } else {
            holder.checkBox.setEnabled(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                convertView.setAlpha(1f);
            }

            // The new listener is set before setChecked, but setChecked only mirrors
            // selectedUsers. Any callback it fires therefore adds or removes this friend's uid
            // without changing the set.
            holder.checkBox.setOnCheckedChangeListener(new RecommendCheckListener(this, friend));

            if (this.owner.selectedUsers.contains(friend.uid)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }

        holder.nameView.setText(friend.name);
        ImageLoadUtil.display(0, friend.photo, holder.photoView);

        return convertView;
    }
}
