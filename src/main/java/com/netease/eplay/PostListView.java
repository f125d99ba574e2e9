/*
 * Shows one board's posts. It sends page and post-count requests, merges each page response into a
 * sorted set, and rebuilds the filtered list that the adapter reads. The refresh, load-more and
 * retry listeners set pageIndex and resend the page request. The response and failure handlers end
 * the list's loading state and undo a load-more step after an empty page or a failure. The count
 * response updates the title and the shared count. Attaching to a window reloads that count,
 * inserts a pending post for this board and restores cached post state.
 */
package com.netease.eplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.view.MyListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeSet;

public class PostListView extends BaseStateView {// 分类的帖子
	public static final int POST_LIST_TITLE_ID = 20;
	private static final int PAGE_SIZE = 10;

	/**
	 * Last known post total for the board. It is shown in the title and used to decide when to ask
	 * the server for a fresh count.
	 */
	private long postCount = 0;
	MyListView listView;
	PostListAdapter adapter;
	/**
	 * No comparator is given, so posts follow their natural ordering and equal posts are stored
	 * once. Every page is merged here before normalPosts is rebuilt.
	 */
	private TreeSet sortedPosts;
	/**
	 * Replaced only by page-0 responses.
	 */
	ArrayList topPosts;
	/**
	 * Posts from sortedPosts whose status is sentState, in set order; the adapter indexes this
	 * list.
	 */
	ArrayList normalPosts;
	int boardId;
	/**
	 * Refined count from the last page-0 response; a nonzero value adds the header row.
	 */
	int refinedCount;
	/**
	 * Zero-based page of the last request. A value of 0 makes the response handler replace the
	 * data rather than append.
	 */
	int pageIndex;

	public PostListView(Context context, ViewCallback viewCallback, int type) {
		super(context);
		pageHost = viewCallback;
		boardId = type;
		sortedPosts = new TreeSet();
		topPosts = new ArrayList();
		normalPosts = new ArrayList();
		pageIndex = 0;
		postCount = 0;
		refinedCount = 0;
		initView(context);
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.eplay_l_post_list, this);
		listView = (MyListView) view.findViewById(R.id.listView1);
		ImageButton newPostButton = (ImageButton) view
				.findViewById(R.id.newPostButton);
		newPostButton.setOnClickListener(new NewPostClickListener(this));
		listView.setOnItemClickListener(new PostListItemClickListener(this));
		// Pull-to-refresh and load-more are wired only for logged-in users.
		if (LoginManager.getInstance().isLoggedIn()) {
			listView.setOnRefreshListener(new PostListRefreshListener(this));
			listView.setLoadingListener(new PostListLoadMoreListener(this));
		}
		adapter = new PostListAdapter(this);
		listView.setAdapter(adapter);
		// The loading state covers the view until the first page response or failure arrives. The
		// count request runs alongside it to fill the title.
		showLoading();
		sendMessage(new TypeIndexMessage(boardId, pageIndex));
		sendMessage(new ThemeTypeMessage(boardId));
	}

	public void OnMessageReceived(int type, IncomingMessage message) {
		PostListResponse listResponse = null;
		ArrayList newPosts = null;
		ArrayList newTopPosts = null;
		int newRefinedCount = -1;
		String title = null;
		PostCountResponse countResponse = null;
		switch (type) {
		case TypeIndexMessage.TYPE:
			listResponse = (PostListResponse) message;
			newPosts = listResponse.posts;
			newTopPosts = listResponse.topPosts;
			newRefinedCount = listResponse.refinedCount;
			// An empty page after a load-more steps pageIndex back, so the next load-more asks for
			// the same page again.
			if (newPosts == null || newPosts.size() == 0) {
				if (pageIndex == 0) {
					listView.onRefreshComplete();
				} else {
					listView.onFootLoadingComplete();
					pageIndex--;
				}
			} else {
				// Page 0 replaces the set, the top posts and the refined count. Later pages only
				// add to the set, so a post already present from an earlier page is kept once.
				if (pageIndex == 0) {
					sortedPosts.clear();
					sortedPosts.addAll(newPosts);
					refinedCount = newRefinedCount;
					topPosts.clear();
					if (newTopPosts != null)
						topPosts.addAll(newTopPosts);
					PostNotifier.savePosts(newPosts);
					if (newTopPosts != null) {
						PostNotifier.savePosts(newTopPosts);
					}
					listView.onRefreshComplete();
				} else {
					sortedPosts.addAll(newPosts);
					PostNotifier.savePosts(newPosts);
					listView.onFootLoadingComplete();
				}
				// normalPosts is rebuilt from the whole set after each page, keeping only posts
				// with sentState, so it stays sorted across pages.
				normalPosts.clear();
				Iterator iterator = sortedPosts.iterator();
				while (iterator.hasNext()) {
					PostContent post = (PostContent) iterator.next();
					if (post.status == PostContent.sentState)
						normalPosts.add(post);
				}
				// Holding more posts than the known total triggers a new count request to correct
				// the title.
				if (normalPosts.size() > postCount) {
					sendMessage(new ThemeTypeMessage(boardId));
				}
				adapter.notifyDataSetChanged();
			}
			// A page of at least PAGE_SIZE posts sets footer type 4, and a shorter or missing page
			// sets type 2; this also runs for empty pages.
			if (newPosts != null && newPosts.size() >= PAGE_SIZE) {
				listView.setFooterViewType(4);
			} else {
				listView.setFooterViewType(2);
			}
			clearStateViews();
			break;
		case ThemeTypeMessage.TYPE:
			countResponse = (PostCountResponse) message;
			PostNotifier.setPostCount(countResponse.count);
			postCount = countResponse.count;
			title = String.format(Locale.getDefault(),
					getString(R.string.etext_title_post_list), postCount);
			pageHost.showTitle(POST_LIST_TITLE_ID, title);
			break;
		}
		super.OnMessageReceived(type, message);
	}

	/**
	 * Only page requests are handled. pageIndex is undone as for an empty page; then an empty list
	 * shows the retry state, while a list with posts stays visible with footer type 5.
	 */
	public void OnMessageSendFailed(BaseMessage message, SendError error) {
		switch (message.getType()) {
		case TypeIndexMessage.TYPE:
			if (pageIndex == 0) {
				listView.onRefreshComplete();
			} else {
				listView.onFootLoadingComplete();
				pageIndex--;
			}
			if (normalPosts.isEmpty()) {
				showLoadingFailed(new RetryClickListener3(this));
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
		// The title uses the count the count response stored in PostNotifier, so a reattached view
		// shows it before any new request.
		postCount = PostNotifier.getPostCount();
		String title = String.format(Locale.getDefault(),
				getString(R.string.etext_title_post_list), postCount);
		pageHost.showTitle(POST_LIST_TITLE_ID, title);
		if (PendingPostStore.hasPendingPost()) {
			PostContent pendingPost = PendingPostStore.takePost();
			// boardId 0 takes the pending post as is; otherwise its forumId must match this board.
			// It goes to the front of normalPosts and stays first until the list is rebuilt.
			if (boardId == 0
					|| (pendingPost != null && pendingPost.forumId == boardId)) {
				sortedPosts.add(pendingPost);
				normalPosts.add(0, pendingPost);
			}
		}
		// Cached post state is restored into the shown posts, and the adapter refresh is posted to
		// run after attachment finishes.
		if (normalPosts != null && normalPosts.size() != 0) {
			PostNotifier.restorePosts(normalPosts);
			post(new NotifyDataSetChangedRunnable(this));
		}
		super.onAttachedToWindow();
	}
}
