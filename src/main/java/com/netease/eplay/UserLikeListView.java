/*
 * Paged list of users who liked content for one user id. Each request carries userId and
 * pageIndex, and replies merge into a sorted, duplicate-free TreeSet that the ListView shows as a
 * list copy. LoadMoreListener2 advances pageIndex, and RetryListener resends the current page
 * after a send failure.
 */
package com.netease.eplay;

import android.content.Context;

import com.netease.eplay.content.UserLike;
import com.netease.eplay.view.MyListView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeSet;

public class UserLikeListView extends BaseStateView {

	public UserLikeListView(Context context, ViewCallback callback,
			int userId) {
		super(context);
		pageIndex = 0;
		pageHost = callback;
		this.userId = userId;
		// Both collections must exist before initViews, which hands displayedUsers to the adapter.
		uniqueUsers = new TreeSet();
		displayedUsers = new ArrayList<UserLike>();
		pageIndex = 0;
		initViews(context);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageReceived(int type, IncomingMessage msg) {
		switch (type) {
		case 20: {
			ArrayList<UserLike> users = ((UserLikeListResponse) msg).likes;
			if (users != null && users.size() != 0) {
				// The TreeSet orders and removes duplicates by UserLike's comparison; the display
				// list is refilled in place, so the adapter keeps the same list reference.
				uniqueUsers.addAll(users);
				displayedUsers.clear();
				displayedUsers.addAll(uniqueUsers);
				adapter.notifyDataSetChanged();
			} else {
				// An empty page undoes the load-more increment, e.g. an empty reply for page 3
				// sets pageIndex back to 2, so the next load more asks for 3 again; an empty first
				// page leaves -1.
				pageIndex = pageIndex - 1;
			}
			// A reply of PAGE_SIZE (10) or more users picks footer type 4; fewer, e.g. 7, or a
			// null reply picks type 2.
			if (users != null && users.size() >= PAGE_SIZE) {
				listView
						.setFooterViewType(4);
			} else {
				listView.setFooterViewType(2);
			}
			listView.onFootLoadingComplete();
			// The empty view depends on the merged list, not on this reply alone.
			if (displayedUsers.isEmpty()) {
				showEmpty();
			} else {
				clearStateViews();
			}
			break;
		}
			
		}
		super.OnMessageReceived(type, msg);
	}

	@Override
	public void OnMessageSendFailed(BaseMessage message, SendError error) {
		switch (message.getType()) {
		default:
			break;

		case CheckUidIndexMessage.TYPE:
			showLoadingFailed(new RetryListener(this));
			break;
		}
		super.OnMessageSendFailed(message, error);
	}

	@Override
	protected void onAttachedToWindow() {
		String title = String.format(Locale.getDefault(),
				getString(R.string.etext_title_user_liked),
				new Object[] {  });
		pageHost.showTitle(UserLikeListView.PAGE_ID, title);
		super.onAttachedToWindow();
	}

	private void initViews(Context context) {
		listView = new MyListView(context);
		addView(listView);
		listView.setOnItemClickListener(new UserLikeItemClickListener(this));
		listView.setLoadingListener(new LoadMoreListener2(this));
		adapter = new UserLikeAdapter(this, displayedUsers);
		listView.setAdapter(adapter);
		showLoading();
		sendMessage(new CheckUidIndexMessage(userId, pageIndex));
	}

	int pageIndex;
	int userId;
	private TreeSet uniqueUsers;
	private ArrayList displayedUsers;
	private MyListView listView;
	UserLikeAdapter adapter;
	private static final int PAGE_SIZE = 10;
	public static final int PAGE_ID = 43;
}
