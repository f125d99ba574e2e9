/*
 * Backs the list of incoming friend requests: row data is read live from the owning page's
 * requestList, and at most one row at a time is expanded to reveal its accept, block and ignore
 * buttons. The expanded row is tracked by its position plus the layout and button currently bound
 * to it. toggleExpanded changes that state, and getView re-applies it whenever rows are bound or
 * recycled. Clicks go to FriendActionListener2 for the actions and FriendItemToggleListener for
 * the expand button, both recreated on every bind so they carry the current friend and position.
 */
package com.netease.eplay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.eplay.content.Friend;

class FriendListAdapter2 extends BaseAdapter {

    /**
     * Owns requestList, which every count, item and row lookup reads directly, so a change to that
     * list only shows after notifyDataSetChanged is called.
     */
    final FriendRequestView       friendPage;
    /** The ListView position of the currently expanded item */
    private int                   expandedPosition = ListView.INVALID_POSITION; // invalid position by default
    /** The RelativeLayout being expanded */
    private RelativeLayout        expandedLayout;
    /** The show/hide button of the expanded item */
    private ImageButton           expandedButton;

    public FriendListAdapter2(FriendRequestView friendPage) {
        this.friendPage = friendPage;
    }

    /**
     * Updates the display status of an expanded item in FriendRequestView.
     * 
     * @param position Desired position, pass in ListView.INVALID_POSITION
     *        to collapse the currently expanded item.
     * @param layout RelativeLayout to expand
     * @param button ImageButton to change thumbnail
     */
    final void toggleExpanded(int position, RelativeLayout layout, ImageButton button) {
        // INVALID_POSITION means collapse only: any open row is closed and all three fields are
        // reset, whatever layout and button were passed.
        if (position == ListView.INVALID_POSITION) {
            if (expandedPosition != ListView.INVALID_POSITION && expandedLayout != null
                    && expandedButton != null) {
                expandedLayout.setVisibility(View.GONE);
                expandedButton.setImageDrawable(AppContext.getDrawable(R.drawable.eplay_show));
            }
            expandedPosition = ListView.INVALID_POSITION;
            expandedLayout = null;
            expandedButton = null;
            return;
        }

        // Hide already expanded item
        if (expandedPosition != ListView.INVALID_POSITION && expandedLayout != null
                && expandedButton != null) {
            expandedLayout.setVisibility(View.GONE);
            expandedButton.setImageDrawable(AppContext.getDrawable(R.drawable.eplay_show));
        }

        // Tapping the row that is already open leaves everything collapsed; tapping another row,
        // e.g. 5 while 2 is open, closes 2 above and opens 5 here.
        if (expandedPosition == position) {
            // Hide expanded item only
            // ....and we are done.
            expandedPosition = ListView.INVALID_POSITION;
            expandedLayout = null;
            expandedButton = null;
        } else {
            // Show the specified item
            expandedPosition = position;
            expandedLayout = layout;
            expandedButton = button;
            // With null views the position is still recorded, so getView opens that row once it is
            // bound.
            if (expandedLayout != null && expandedButton != null) {
                expandedLayout.setVisibility(View.VISIBLE);
                expandedButton.setImageDrawable(AppContext.getDrawable(R.drawable.eplay_hide));
            }
        }
    }

    /** Collapses an expanded item */
    public void collapseExpanded() {
        toggleExpanded(ListView.INVALID_POSITION, null, null);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        return friendPage.requestList == null ? 0 : friendPage.requestList
                .size();
    }

    @Override
    public Object getItem(int position) {
        return friendPage.requestList != null
                && position < friendPage.requestList.size() ? friendPage.requestList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift when requests are removed from the list.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FriendViewHolder2 holder;
        Friend friend = (Friend) this.getItem(position);

        // Only freshly inflated rows look up their child views; recycled rows reuse the holder
        // stored in the view tag.
        if (null == convertView) {
            LayoutInflater inflater = LayoutInflater.from(friendPage.getContext());
            convertView = inflater.inflate(R.layout.eplay_l_friend_list_friend_recv, parent, false);
            holder = new FriendViewHolder2(this);
            holder.photo = (ImageView) convertView.findViewById(R.id.imageUserPhoto);
            holder.name = (TextView) convertView.findViewById(R.id.textUserName);
            holder.acceptButton = (Button) convertView.findViewById(R.id.acceptBtn);
            holder.blockButton = (Button) convertView.findViewById(R.id.blockBtn);
            holder.ignoreButton = (Button) convertView.findViewById(R.id.ignoreBtn);
            holder.showButton = (ImageButton) convertView.findViewById(R.id.showBtn);
            holder.hideLayout = (RelativeLayout) convertView.findViewById(R.id.hideLayout);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder2) convertView.getTag();
        }

        holder.name.setText(friend.name);
        // Set Expand State; the expanded row is remembered by the views it is bound to now
        if (position == expandedPosition) {
            expandedLayout = holder.hideLayout;
            expandedButton = holder.showButton;
            holder.hideLayout.setVisibility(View.VISIBLE);
            holder.showButton.setImageDrawable(AppContext.getDrawable(R.drawable.eplay_hide));
        } else {
            // Every other row is forced closed, since a recycled view may still show the expanded
            // state of the row it held before.
            holder.hideLayout.setVisibility(View.GONE);
            holder.showButton.setImageDrawable(AppContext.getDrawable(R.drawable.eplay_show));

        }

        ImageLoadUtil.display(0, friend.photo, holder.photo);
        holder.hideLayout.setTag(position);
        // Listeners are replaced on each bind so a recycled row never acts on the friend or
        // position it showed before.
        holder.acceptButton.setOnClickListener(new FriendActionListener2(friendPage, friend));
        holder.blockButton.setOnClickListener(new FriendActionListener2(friendPage, friend));
        holder.ignoreButton.setOnClickListener(new FriendActionListener2(friendPage, friend));
        holder.showButton.setOnClickListener(new FriendItemToggleListener(this, position, holder));
        return convertView;
    }
}
