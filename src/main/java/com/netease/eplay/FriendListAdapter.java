/*
 * Feeds a ListView of friends for a FriendListPage, reading the page's requestList and friendList
 * afresh on each call. In portrait with pending requests the rows are a title, the requests, a
 * second title and then the friends. In landscape, or when there are no requests, the rows are one
 * title followed by the friends. getCount, getItem and getItemViewType repeat the same position
 * mapping and must be changed together, and getView dispatches on the type to one of three
 * binders. Request rows expand one at a time, tracked by expandedPosition and that row's views.
 */
package com.netease.eplay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.eplay.content.Friend;

class FriendListAdapter extends BaseAdapter {
    /**
     * Position of the one expanded request row, or -1 when none; expandedLayout and expandedButton
     * hold that row's views while it is bound.
     */
    private int expandedPosition;

    /**
     * View type values returned by getItemViewType. getViewTypeCount reports VIEW_TYPE_COUNT, and
     * ListView requires every type to be below it.
     */
    public static final int TITLE_TYPE = 0;
    public static final int FRIEND_TYPE = 1;
    public static final int FRIEND_RECV_TYPE = 2;
    public static final int VIEW_TYPE_COUNT = 3;

    private RelativeLayout expandedLayout;
    private ImageButton expandedButton;

    final FriendListPage owner;

    public FriendListAdapter(FriendListPage owner) {
        super();

        this.expandedPosition = -1;
        this.owner = owner;
    }

    /**
     * Title rows reuse a TitleViewHolder stored as the view tag. In portrait with requests,
     * position 0 heads the request section and gets etext_friends_title2. The title after the
     * requests, and any title in the other layouts, gets etext_friends_title1.
     */
    private View getTitleView(int position, View convertView, ViewGroup parent) {
        TitleViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(this.owner.getContext()).inflate(R.layout.eplay_l_friend_list_title, parent, false);

            holder = new TitleViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.textView);

            convertView.setTag(holder);
        } else {
            holder = (TitleViewHolder) convertView.getTag();
        }

        if (this.owner.requestList.size() != 0) {
            if (DeviceUtil.isLandscape(this.owner.getContext())) {
                holder.titleView.setText(R.string.etext_friends_title1);
            } else {
                if (position == 0) {
                    holder.titleView.setText(R.string.etext_friends_title2);
                } else {
                    holder.titleView.setText(R.string.etext_friends_title1);
                }
            }
        } else {
            holder.titleView.setText(R.string.etext_friends_title1);
        }

        return convertView;
    }

    // Collapses the currently expanded row; expands the given one unless it was the expanded one
    void toggleExpanded(int position, RelativeLayout layout, ImageButton button) {
        // Position -1 means collapse only: hide the tracked row if there is one, then forget it.
        if (position == -1) {
            if (this.expandedPosition != -1 && this.expandedLayout != null && this.expandedButton != null) {
                this.expandedLayout.setVisibility(View.GONE);
                this.expandedButton.setImageDrawable(AppContext.getDrawable(R.drawable.eplay_show));
            }

            this.expandedPosition = -1;
            this.expandedLayout = null;
            this.expandedButton = null;
        } else {
            // The previous row is hidden first, so at most one row is open.
            if (this.expandedPosition != -1 && this.expandedLayout != null && this.expandedButton != null) {
                this.expandedLayout.setVisibility(View.GONE);
                this.expandedButton.setImageDrawable(AppContext.getDrawable(R.drawable.eplay_show));
            }

            // Tapping the open row closes it; with position 2 expanded, toggling 2 leaves
            // expandedPosition at -1 and nothing open.
            if (this.expandedPosition == position) {
                this.expandedPosition = -1;
                this.expandedLayout = null;
                this.expandedButton = null;
            } else {
                this.expandedPosition = position;
                this.expandedLayout = layout;
                this.expandedButton = button;

                // The new row is shown only when both of its views were passed in.
                if (this.expandedLayout != null && this.expandedButton != null) {
                    this.expandedLayout.setVisibility(View.VISIBLE);
                    this.expandedButton.setImageDrawable(AppContext.getDrawable(R.drawable.eplay_hide));
                }
            }
        }
    }

    /**
     * Binds a pending-request row with its name, photo, expanded state and button listeners.
     */
    private View getFriendRecvView(int position, View convertView, ViewGroup parent) {
        FriendRecvViewHolder holder;
        Friend friend = (Friend) this.getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(this.owner.getContext()).inflate(R.layout.eplay_l_friend_list_friend_recv, parent, false);

            holder = new FriendRecvViewHolder(this);
            holder.photoView = (ImageView) convertView.findViewById(R.id.imageUserPhoto);
            holder.nameView = (TextView) convertView.findViewById(R.id.textUserName);

            holder.acceptButton = (Button) convertView.findViewById(R.id.acceptBtn);
            holder.blockButton = (Button) convertView.findViewById(R.id.blockBtn);
            holder.ignoreButton = (Button) convertView.findViewById(R.id.ignoreBtn);

            holder.showButton = (ImageButton) convertView.findViewById(R.id.showBtn);
            holder.hideLayout = (RelativeLayout) convertView.findViewById(R.id.hideLayout);

            convertView.setTag(holder);
        } else {
            holder = (FriendRecvViewHolder) convertView.getTag();
        }

        holder.nameView.setText(friend.name);

        // A recycled row keeps the visibility of its previous position, so both states are set
        // from expandedPosition on every bind. The expanded row's views are the ones it is bound
        // to now.
        if (position == this.expandedPosition) {
            this.expandedLayout = holder.hideLayout;
            this.expandedButton = holder.showButton;
            holder.hideLayout.setVisibility(View.VISIBLE);

            holder.showButton.setImageDrawable(AppContext.getDrawable(R.drawable.eplay_hide));
        } else {
            holder.hideLayout.setVisibility(View.GONE);

            holder.showButton.setImageDrawable(AppContext.getDrawable(R.drawable.eplay_show));
        }

        ImageLoadUtil.display(0, friend.photo, holder.photoView);

        // Listeners are created anew on every bind, so a recycled row acts on the friend and
        // position it shows now, not the ones it was first inflated for.
        holder.hideLayout.setTag(position);
        holder.acceptButton.setOnClickListener(new FriendActionListener(this.owner, friend));
        holder.blockButton.setOnClickListener(new FriendActionListener(this.owner, friend));
        holder.ignoreButton.setOnClickListener(new FriendActionListener(this.owner, friend));
        holder.showButton.setOnClickListener(new ExpandClickListener(this, position, holder));

        return convertView;
    }

    /**
     * Binds a plain friend row with a name and photo; it has no expansion state and no listeners.
     */
    private View getFriendView(int position, View convertView, ViewGroup parent) {
        FriendViewHolder holder;
        Friend friend = (Friend) this.getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(this.owner.getContext()).inflate(R.layout.eplay_l_friend_list_friend, parent, false);

            holder = new FriendViewHolder(this);
            holder.photoView = (ImageView) convertView.findViewById(R.id.imageUserPhoto);
            holder.nameView = (TextView) convertView.findViewById(R.id.textUserName);

            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }

        holder.nameView.setText(friend.name);

        ImageLoadUtil.display(0, friend.photo, holder.photoView);

        return convertView;
    }

    /**
     * Clears expansion through toggleExpanded(-1). Callers run it before notifyDataSetChanged when
     * requests change; otherwise expandedPosition would point at whatever row moved into that
     * slot.
     */
    public void collapseExpanded() {
        this.toggleExpanded(-1, (RelativeLayout) null, (ImageButton) null);
    }

    public int getCount() {
        int count;

        count = 0;

        // The request section (title plus requests) is listed only when it is not shown separately
        if (this.owner.requestList.size() != 0) {
            if (!DeviceUtil.isLandscape(this.owner.getContext())) {
                count += this.owner.requestList.size() + 1;
            }
        }

        // The friends section always adds its title row, so the count is at least 1. Example:
        // portrait with 2 requests and 3 friends gives (2 + 1) + (3 + 1) = 7.
        count += this.owner.friendList.size() + 1;

        return count;
    }

    /**
     * Returns null for title rows and a Friend for every other row.
     */
    public Object getItem(int position) {
        Object item;

        item = null;

        if (this.owner.requestList.size() != 0) {
            if (DeviceUtil.isLandscape(this.owner.getContext())) {
                // Landscape leaves out the request section, so friends start right after the
                // single title, at index position - 1.
                if (position != 0) {
                    item = this.owner.friendList.get(position - 1);
                }
            } else {
                if (position != 0) {
                    // With n requests in portrait, positions 1 to n are requests at index position
                    // - 1, and position n + 1 is the second title. Later positions are friends at
                    // index position - n - 2; with n = 2, position 4 is friend 0.
                    if (position < this.owner.requestList.size() + 1) {
                        item = this.owner.requestList.get(position - 1);
                    } else {
                        if (position != this.owner.requestList.size() + 1) {
                            item = this.owner.friendList.get(position - this.owner.requestList.size() - 2);
                        }
                    }
                }
            }
        } else {
            if (position != 0) {
                item = this.owner.friendList.get(position - 1);
            }
        }
        
        return item;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Must agree with getItem; title positions keep the initial 0, which is TITLE_TYPE.
     */
    public int getItemViewType(int position) {
        int type;

        type = 0;

        if (this.owner.requestList.size() != 0) {
            if (DeviceUtil.isLandscape(AppContext.getContext())) {
                if (position != 0) {
                    type = FRIEND_TYPE;
                }
            } else {
                if (position != 0) {
                    if (position < this.owner.requestList.size() + 1) {
                        type = FRIEND_RECV_TYPE;
                    } else {
                        if (position != this.owner.requestList.size() + 1) {
                            type = FRIEND_TYPE;
                        }
                    }
                }
            }
        } else {
            if (position != 0) {
                type = FRIEND_TYPE;
            }
        }
        
        return type;
    }

    /**
     * Each binder casts convertView's tag to its own holder class, which relies on ListView
     * passing back only views of the same type.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        view = null;

        switch (this.getItemViewType(position)) {
        case TITLE_TYPE:
            view = this.getTitleView(position, convertView, parent);
            break;

        case FRIEND_TYPE:
            view = this.getFriendView(position, convertView, parent);
            break;

        case FRIEND_RECV_TYPE:
            view = this.getFriendRecvView(position, convertView, parent);
            break;

        default:
            break;
        }

        return view;
    }

    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * Title rows are not clickable or selectable.
     */
    public boolean isEnabled(int position) {
        return this.getItemViewType(position) != TITLE_TYPE;
    }
}
