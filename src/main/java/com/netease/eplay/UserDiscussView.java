/*
 * Keeps every post received so far in a TreeSet, which orders them and drops any post that
 * compares equal to one already held, so a page received twice adds nothing new. After each page
 * response of type 19 it rebuilds visiblePosts, the list PostAdapter reads. A failed page request
 * shows a retry view whose listener asks for the current page again. LoadMoreListener3 increases
 * page before it sends a request, and this view decreases it again when that page comes back
 * empty.
 */
package com.netease.eplay;

import android.content.Context;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.view.MyListView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Paged list of one user's posts. Page 0 is requested on creation, and later pages come through
 * LoadMoreListener3, which is attached only when paging is enabled.
 */
public class UserDiscussView extends BaseStateView {

	public static final int TITLE_REQUEST_CODE = 42;
	private static final int PAGE_SIZE = 10;

	private PostAdapter adapter;
	private MyListView listView;
	private TreeSet posts;
	ArrayList visiblePosts;
	int page = 0;
	int userId;

	public UserDiscussView(Context context, ViewCallback callback, int userId) {
		super(context);
		this.pageHost = callback;
		this.userId = userId;
		posts = new TreeSet();
		visiblePosts = new ArrayList();
		page = 0;
		initView(context);
	}

	private void initView(Context context) {
		listView = new MyListView(context);
		addView(listView);

		listView.setOnItemClickListener(new PostItemClickListener(this));
		if (ConnectionManager.getInstance().isPagingEnabled()) {
			listView.setLoadingListener(new LoadMoreListener3(this));
		}

		adapter = new PostAdapter(this);

		listView.setAdapter(adapter);
		// The loading state is shown before the first request, and it is replaced by either the
		// list or the empty view when the response arrives.
		showLoading();

		sendMessage(new CheckUidIndexRequest(userId, page));
	}

	@Override
	public void OnMessageReceived(int type, IncomingMessage msg) {
		switch (type) {
		case 19: {
			UserPostListResponse response = (UserPostListResponse) msg;

			ArrayList newPosts = response.posts;

			if (newPosts == null || newPosts.size() == 0) {
				// Example: page 3 comes back empty, so page returns to 2 and the next load-more
				// asks for page 3 again.
				--page;
			}
			else {
				posts.addAll(newPosts);

				// only posts in state 0 are listed
				visiblePosts.clear();
				// Rebuilding from the full set keeps visiblePosts in the TreeSet's order, even
				// when a new page has posts that sort before ones already shown.
				for (PostContent post : (TreeSet<PostContent>) posts) {
					if (0 == post.status) {
						visiblePosts.add(post);
					}
				}
				adapter.notifyDataSetChanged();
			}

			listView.onFootLoadingComplete();
			// A page holding at least PAGE_SIZE (10) posts sets footer type 4; a shorter or
			// missing page sets type 2.
			if (newPosts != null && newPosts.size() >= PAGE_SIZE) {
				listView.setFooterViewType(4);
			}
			else {
				listView.setFooterViewType(2);
			}
			// The empty state is judged on the filtered list, so a user whose posts are all
			// hidden still shows empty.
			if (visiblePosts.isEmpty()) {
				showEmpty();
			}
			else {
				clearStateViews();
			}

			break;
		}
		}
		// The base class sees every message, including the ones handled above.
		super.OnMessageReceived(type, msg);
	}

	@Override
	public void OnMessageRecvFailed(BaseMessage queryMessage, ErrorInfo info) {
		switch (queryMessage.getType()) {
		case CheckUidIndexRequest.TYPE: {
			// A load-more failure leaves page already increased, so the retry asks again for the
			// page that failed.
			showLoadingFailed(new RecvFailedRetryListener(this));
			break;
		}
		}
		super.OnMessageRecvFailed(queryMessage, info);
	}

	@Override
	public void OnMessageSendFailed(BaseMessage queryMessage, SendError error) {
		switch (queryMessage.getType()) {
		case CheckUidIndexRequest.TYPE: {
			showLoadingFailed(new SendFailedRetryListener(this));
			break;
		}
		}
		super.OnMessageSendFailed(queryMessage, error);
	}

	@Override
	protected void onAttachedToWindow() {
		String title = String.format(Locale.getDefault(), getString(R.string.etext_title_user_discuss));
		pageHost.showTitle(TITLE_REQUEST_CODE, title);
		super.onAttachedToWindow();
	}
}
