/*
 * Static page stack for one container view: each show method builds a page with the shared
 * ViewCallback, pushes it with an optional close listener, and makes it the only child of the
 * container. init must run before any show, since push uses the stacks and container it sets, and
 * reset drops them. The two stacks move in step, with one listener slot per page, null when none
 * was given. Some pages clear the stack first, and others replace a page of the same type on top
 * instead of stacking on it.
 */
package com.netease.eplay;

import android.view.View;
import android.view.ViewGroup;

import java.util.Stack;

public class Navigator {

	/**
	 * Parallel to viewStack: entry i is the close listener of page i, possibly null.
	 */
	private static Stack callbackStack;
	private static ViewCallback callback;

	private static ViewGroup container;
	/**
	 * Pages in open order; the last element is the page shown in container.
	 */
	private static Stack viewStack;

	public static boolean goBack() {
		boolean success = false;
		// The bottom page is never popped: depth 3 goes to 2 and returns true, while depth 1 or 0
		// returns false.
		if ((viewStack != null) && (viewStack.size() > 1)) {
			View view = (View) viewStack.pop();
			// The closed page gets onRefresh before its listener receives it.
			if (view instanceof BaseStateView) {
				((BaseStateView) view).onRefresh();
			}
			PageCloseListener listener = (PageCloseListener) callbackStack.pop();
			if (listener != null) {
				listener.onPageClosed(view);
			}
			// The page below is re-added as the same View object, not rebuilt, so it keeps its
			// earlier state.
			view = (View) viewStack.lastElement();
			container.removeAllViews();
			container.addView(view);
			success = true;
		}
		return success;
	}

	public static void reset() {
		// goBack, getDepth, getCurrentView and getPreviousView treat the null stacks as empty;
		// push and clearStack need init again.
		callback = null;
		container = null;
		viewStack = null;
		callbackStack = null;
	}

	public static int getDepth() {
		int count = 0;
		if (viewStack != null) {
			count = viewStack.size();
		}
		return count;
	}

	public static View getCurrentView() {
		View currentView = null;
		if ((viewStack != null) && (viewStack.size() >= 1)) {
			currentView = (View) viewStack.lastElement();
		}
		return currentView;
	}

	/**
	 * Second from the top, the page goBack would show; null with fewer than two pages.
	 */
	public static View getPreviousView() {
		View previousView = null;
		int viewCount = 0;
		if (viewStack != null) {
			viewCount = viewStack.size();
		}
		if (viewCount >= 2) {
			previousView = (View) viewStack.get(viewCount - 2);
		}
		return previousView;
	}

	/**
	 * Both stacks are pushed together to stay in step; the old page leaves the container but stays
	 * on the stack.
	 */
	private static void push(View view, PageCloseListener listener) {
		viewStack.push(view);
		callbackStack.push(listener);
		container.removeAllViews();
		container.addView(view);
	}

	// Pops every page, notifying each page and its close listener.
	private static void clearStack() {
		// Unlike goBack, this also pops the bottom page and leaves the container untouched, so a
		// push must follow to show anything.
		while (!viewStack.empty()) {
			View view = (View) viewStack.pop();
			if (view instanceof BaseStateView) {
				((BaseStateView) view).onRefresh();
			}
			PageCloseListener listener = (PageCloseListener) callbackStack.pop();
			if (listener != null) {
				listener.onPageClosed(view);
			}
		}
	}

	/**
	 * Starts with empty stacks; calling it again drops the previous stacks without running their
	 * close listeners.
	 */
	public static void init(ViewCallback viewCallback, ViewGroup viewContainer) {
		callback = viewCallback;
		container = viewContainer;
		viewStack = new Stack();
		callbackStack = new Stack();
	}

	public static void showAgreement() {
		showAgreement(null);
	}

	public static void showAgreement(PageCloseListener listener) {
		// Each page is built from AppContext.getContext() and the callback given to init.
		push(new AgreementView(AppContext.getContext(), callback), listener);
	}

	public static void showCommunityRules() {
		showCommunityRules(null);
	}

	public static void showCommunityRules(PageCloseListener listener) {
		push(new CommunityRulePage(AppContext.getContext(), callback), listener);
	}

	public static void showFriendList() {
		showFriendList(null);
	}

	public static void showFriendList(PageCloseListener listener) {
		// Every open page is closed first, so the friend list becomes the only page and goBack
		// from it returns false.
		clearStack();
		push(new FriendListPage(AppContext.getContext(), callback), listener);
	}

	public static void showFriendRecommend() {
		showFriendRecommend(null);
	}

	public static void showFriendRecommend(PageCloseListener listener) {
		push(new FriendRecommendView(AppContext.getContext(), callback), listener);
	}

	public static void showFriendRequests() {
		showFriendRequests(null);
	}

	public static void showFriendRequests(PageCloseListener listener) {
		push(new FriendRequestView(AppContext.getContext(), callback), listener);
	}

	public static void showFriendSearch() {
		showFriendSearch(null);
	}

	public static void showFriendSearch(PageCloseListener listener) {
		push(new FriendSearchView(AppContext.getContext(), callback), listener);
	}

	public static void showHomePage() {
		showHomePage(null);
	}

	public static void showHomePage(PageCloseListener listener) {
		// Home also clears the stack and becomes its bottom page.
		clearStack();
		push(new HomePageView(AppContext.getContext(), callback), listener);
	}

	public static void showPhotoSelect(int photoVersion) {
		showPhotoSelect(photoVersion, null);
	}

	public static void showPhotoSelect(int photoVersion, PageCloseListener listener) {
		push(new PhotoSelectView(AppContext.getContext(), callback, photoVersion), listener);
	}

	public static void showMyNews() {
		showMyNews(null);
	}

	public static void showMyNews(PageCloseListener listener) {
		push(new MyNewsView(AppContext.getContext(), callback), listener);
	}

	public static void showNewPostReply() {
		showNewPostReply(null);
	}

	public static void showNewPostReply(PageCloseListener listener) {
		// Replaces a reply page already on top instead of stacking a second one; the replaced page
		// is dropped without onRefresh or its close listener, unlike in goBack.
		if (getCurrentView() instanceof NewPostReplyView) {
			viewStack.pop();
			callbackStack.pop();
		}
		push(new NewPostReplyView(AppContext.getContext(), callback), listener);
	}

	public static void showPostContent(long postId, boolean justAuthor) {
		showPostContent(postId, justAuthor, null);
	}

	public static void showPostContent(long postId, boolean justAuthor, PageCloseListener listener) {
		// For example, opening post 7 while post 5 is on top leaves the depth unchanged, and
		// goBack returns to the page under post 5.
		if (getCurrentView() instanceof PostContentView) {
			viewStack.pop();
			callbackStack.pop();
		}
		push(new PostContentView(AppContext.getContext(), callback, postId, justAuthor), listener);
	}

	public static void showPostList(int boardId) {
		showPostList(boardId, null);
	}

	public static void showPostList(int boardId, PageCloseListener listener) {
		// The board's post list becomes the only page on the stack.
		clearStack();
		push(new PostListView(AppContext.getContext(), callback, boardId), listener);
	}

	public static void showRefinedPosts(int boardId) {
		showRefinedPosts(boardId, null);
	}

	public static void showRefinedPosts(int boardId, PageCloseListener listener) {
		// Same in-place replacement as for post content, so repeated refined lists do not pile up.
		if (getCurrentView() instanceof RefinedPostListView) {
			viewStack.pop();
			callbackStack.pop();
		}
		push(new RefinedPostListView(AppContext.getContext(), callback, boardId), listener);
	}

	public static void showReplyInput(long postId, int postBoardId) {
		showReplyInput(postId, postBoardId, null);
	}

	public static void showReplyInput(long postId, int postBoardId, PageCloseListener listener) {
		// A reply input on top is swapped for the new one, keeping one reply page at the top.
		if (getCurrentView() instanceof ReplyInputView) {
			viewStack.pop();
			callbackStack.pop();
		}
		push(new ReplyInputView(AppContext.getContext(), callback, postId, postBoardId), listener);
	}

	public static void showUserDiscuss(int userId) {
		showUserDiscuss(userId, null);
	}

	public static void showUserDiscuss(int userId, PageCloseListener listener) {
		push(new UserDiscussView(AppContext.getContext(), callback, userId), listener);
	}

	public static void showUserInfo(boolean clearFirst) {
		showUserInfo(null, clearFirst);
	}

	public static void showUserInfo(PageCloseListener listener, boolean clearFirst) {
		// With clearFirst the user info page becomes the bottom page, as home does; otherwise it
		// is stacked on the current page.
		if (clearFirst) {
			clearStack();
		}
		push(new UserInfoView(AppContext.getContext(), callback), listener);
	}

	public static void showUserInfoEdit() {
		showUserInfoEdit(null);
	}

	public static void showUserInfoEdit(PageCloseListener listener) {
		// An edit page on top is replaced, dropping its listener without calling it.
		if (getCurrentView() instanceof UserInfoEditView) {
			viewStack.pop();
			callbackStack.pop();
		}
		push(new UserInfoEditView(AppContext.getContext(), callback), listener);
	}

	public static void showUserLikes(int userId) {
		showUserLikes(userId, null);
	}

	public static void showUserLikes(int userId, PageCloseListener listener) {
		push(new UserLikeListView(AppContext.getContext(), callback, userId), listener);
	}

	public static void showUserProfile(int userId) {
		showUserProfile(userId, null);
	}

	public static void showUserProfile(int userId, PageCloseListener listener) {
		// Built with userId, unlike showUserInfo, which builds UserInfoView without one.
		push(new UserInfoView2(AppContext.getContext(), callback, userId), listener);
	}

}
