/*
 * Shows the refined posts. It requests pages with PageMessage, keeps the posts with sentState in
 * arrival order, and lets PostListAdapter2 read them. The refresh and load-more listeners set
 * pageIndex and resend the request. The response and failure handlers end the list's loading state
 * and step pageIndex back after an empty later page or a failure. Attaching to a window sets the
 * title and restores cached post state.
 */
package com.netease.eplay;

import android.content.Context;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.view.MyListView;

import java.util.ArrayList;
import java.util.Iterator;

public class RefinedPostListView extends BaseStateView {
	public static final int REFINED_TITLE_ID = 24;
	private static final int PAGE_SIZE = 10;
	private MyListView listView;
	PostListAdapter2 adapter;
	ArrayList refinedPosts;
	int pageIndex;
	private int boardId;

	public RefinedPostListView(Context context, ViewCallback viewCallback, int type) {
		super(context);
		pageHost = viewCallback;
		refinedPosts = new ArrayList();
		pageIndex = 0;
		boardId = type;
		initView(context);
	}

	private void initView(Context context) {
		// The list is built in code and added directly, without a layout file. Refresh and
		// load-more are wired whatever the login state.
		listView = new MyListView(context);
		addView(listView);
		listView.setOnItemClickListener(new RefinedItemClickListener(this));
		listView.setOnRefreshListener(new RefinedRefreshListener(this));
		listView.setLoadingListener(new RefinedLoadMoreListener(this));
		adapter = new PostListAdapter2(this);
		listView.setAdapter(adapter);
		showLoading();
		sendMessage(new PageMessage(pageIndex));
	}

	public void OnMessageReceived(int type, IncomingMessage message) {
		RefinedPostListResponse refinedMessage = null;
		ArrayList posts = null;
		switch (type) {
		case PageMessage.TYPE:
			refinedMessage = (RefinedPostListResponse) message;
			posts = refinedMessage.posts;
			// An empty later page steps pageIndex back, so the next load-more repeats that page.
			if (posts == null || posts.size() == 0) {
				if (pageIndex == 0) {
					listView.onRefreshComplete();
				} else {
					listView.onFootLoadingComplete();
					pageIndex--;
				}
			} else {
				// Every received post is saved to PostNotifier, including ones the status filter
				// below drops.
				PostNotifier.savePosts(posts);
				if (pageIndex == 0) {
					listView.onRefreshComplete();
				} else {
					listView.onFootLoadingComplete();
				}
				// Page 0 replaces the list. Later pages are appended in the order received, with
				// no check for posts already present.
				if (pageIndex == 0) {
					refinedPosts.clear();
				}
				for (Iterator iterator = posts.iterator(); iterator.hasNext();) {
					PostContent post = (PostContent) iterator.next();
					if (post.status == PostContent.sentState)
						refinedPosts.add(post);
				}

				adapter.notifyDataSetChanged();
			}
			// A page of at least PAGE_SIZE posts sets footer type 4, and anything shorter sets
			// type 2.
			if (posts != null && posts.size() >= PAGE_SIZE) {
				listView.setFooterViewType(4);
			} else {
				listView.setFooterViewType(2);
			}
			clearStateViews();
			break;
		}
		super.OnMessageReceived(type, message);
	}

	/**
	 * A failed page request undoes a load-more step. With nothing shown the retry state appears;
	 * otherwise footer type 5 keeps the current posts visible.
	 */
	public void OnMessageSendFailed(BaseMessage message, SendError error) {
		switch (message.getType()) {
		case PageMessage.TYPE:
			if (pageIndex == 0) {
				listView.onRefreshComplete();
			} else {
				listView.onFootLoadingComplete();
				pageIndex--;
			}
			if (refinedPosts.isEmpty()) {
				showLoadingFailed(new OwnerClickListener(this));
			} else {
				listView.setFooterViewType(5);
				clearStateViews();
			}
			break;
		}
		super.OnMessageSendFailed(message, error);
	}

	@Override
	protected void onAttachedToWindow() {
		String title = getString(R.string.etext_title_refined_post_list);
		pageHost.showTitle(REFINED_TITLE_ID, title);
		// Cached post state is restored, and the adapter refresh is posted to run after
		// attachment.
		if (refinedPosts != null && refinedPosts.size() != 0) {
			PostNotifier.restorePosts(refinedPosts);
			post(new RefinedNotifyRunnable(this));
		}
		super.onAttachedToWindow();
	}
}
