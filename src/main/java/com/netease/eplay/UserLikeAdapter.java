/*
 * Backs the list of users who liked something, and each row shows an avatar, a name and the time
 * since the like. Rows are recycled through UserLikeViewHolder, so child views are looked up once
 * per inflated row, and every bind rewrites all three fields. The resource id 0 passed to super is
 * never used, because getView inflates its own layout.
 */
package com.netease.eplay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.content.UserLike;

import java.util.ArrayList;

class UserLikeAdapter extends ArrayAdapter {

	final UserLikeListView	owner;

	public UserLikeAdapter(UserLikeListView owner, ArrayList users) {
		// ArrayAdapter uses the passed list itself as its data, so changes to that list show up
		// after notifyDataSetChanged.
		super(AppContext.getContext(), 0, users);

		this.owner = owner;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final UserLike user = (UserLike) this.getItem(position);
		View view = convertView;
		UserLikeViewHolder holder;
		if (view == null) {
			final LayoutInflater inflater = LayoutInflater.from(this.getContext());
			view = inflater.inflate(R.layout.eplay_l_user_like_list_item, parent, false);

			holder = new UserLikeViewHolder(UserLikeAdapter.this);
			holder.avatar = (ImageView) view.findViewById(R.id.imageUserPhoto);
			holder.nameView = (TextView) view.findViewById(R.id.textUserName);
			holder.timeView = (TextView) view.findViewById(R.id.textPassTime);

			view.setTag(holder);
		}
		else {
			holder = (UserLikeViewHolder) view.getTag();
		}

		// There is no key check as in PostAdapter, so recycled rows are always rebound.
		holder.nameView.setText(user.userName);
		holder.timeView.setText(FileNameUtil.formatPassTime(user.likeTime));
		
		ImageLoadUtil.display(0, user.avatarUrl, holder.avatar);

		return view;
	}
}
