/*
 * Shows a post and its replies in a paged list. It loads one page per IdPageMessage, starting at
 * page 0, and on each response merges replies by id, updates the post and sets the list footer.
 * Load-more and both retry listeners resend the current pageIndex. When the view is reattached
 * after a reply has been sent, it inserts the reply cached in ReplyCache, updates the counters and
 * refreshes the adapter through a posted task.
 */
package com.netease.eplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.content.ReplyContent;
import com.netease.eplay.view.MyListView;

import java.util.ArrayList;
import java.util.HashSet;

public class PostContentView extends BaseStateView {
    /**
     * Number of replies in a full page; a shorter page marks the end of the list.
     */
    private static final int PAGE_SIZE = 10;
    public static final int ACTION_POST_CONTENT = 21;
    private MyListView listView;
    /**
     * Index of the next page to request. It advances only after a full page arrives, so a short or
     * failed page is re-requested at the same index.
     */
    int pageIndex;
    long postId;
    boolean onlyAuthor;
    /**
     * Stays null until the first successful response. Both failure handlers use it to decide
     * between a full-page error and a footer error.
     */
    PostContent post;
    /**
     * Holds only visible replies (status 0) in arrival order, and the adapter presents this list.
     */
    ArrayList replies;
    PostDetailAdapter adapter;
    /**
     * Holds ids of every reply seen, including hidden ones, so reloading a page never adds the
     * same reply twice.
     */
    private HashSet replyIds;
    
    public PostContentView(Context context, ViewCallback pageCallback, long postId, boolean onlyAuthor) {
        super(context);
        this.pageHost = pageCallback;
        this.postId = postId;
        this.onlyAuthor = onlyAuthor;
        pageIndex = 0;
        replies = new ArrayList();
        replyIds = new HashSet();
        initViews(context);
    }
    
    private void initViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.eplay_l_post_content, this);
        listView = (MyListView) rootView.findViewById(R.id.listView1);
        ImageButton newReplyButton = (ImageButton) rootView.findViewById(R.id.newReplyButton);
        newReplyButton.setOnClickListener(new NewReplyClickListener(this));
        listView.setLoadingListener(new PostLoadMoreListener(this));
        
        adapter = new PostDetailAdapter(this);
        listView.setAdapter(adapter);
        // The first page is requested right after the loading state is shown. Later pages come
        // from PostLoadMoreListener.
        showLoading();
        sendMessage(new IdPageMessage(postId, pageIndex));
    }
    
    @Override
    public void OnMessageReceived(int type, IncomingMessage message) {
        switch(type) {
            case IdPageMessage.TYPE:
                // The footer's loading state ends before any early return below.
                listView.onFootLoadingComplete();
                PostPageResponse response = (PostPageResponse)message;
                // A response without a post keeps the previously loaded one.
                if (response.post != null) {
                    post = response.post;
                    PostNotifier.notifyPostChanged(response.post);
                }
                if (response.replies != null) {
                    // Only replies with status 0 are shown; every id is remembered to avoid duplicates
                    for (ReplyContent reply: response.replies) {
                        if (reply.status == 0) {
                            if (!replyIds.contains(reply.id)) {
                                replies.add(reply);
                                replyIds.add(reply.id);
                            }
                        } else {
                            replyIds.add(reply.id);
                        }
                    }
                }
                // If more replies are loaded than the post claims, the count is raised and
                // broadcast. For example, a replyCount of 8 with 12 loaded becomes 12.
                if (post != null && replies != null && post.replyCount < replies.size()) {
                    post.replyCount = replies.size();
                    PostNotifier.notifyPostChanged(post);
                }
                // A missing post or one whose status is not sentState shows a toast and calls
                // refreshDelayedMs(false, 200). It returns before the footer and adapter are
                // updated.
                if (post == null || post.status != PostContent.sentState) {
                    showToastResource(R.string.etoast_post_not_exist);
                    refreshDelayedMs(false, 200);
                    return;
                }
                // Footer type 5 is used when no reply list came back and 3 when the page was
                // short. Type 4 is used after a full page, which also moves pageIndex on.
                if (response.replies == null) {
                    listView.setFooterViewType(5);
                } else if (response.replies.size() < PAGE_SIZE) {
                    listView.setFooterViewType(3);
                } else {
                    pageIndex ++;
                    listView.setFooterViewType(4);
                }
                // The adapter is notified only after the lists are merged, so it sees the final
                // replies list.
                adapter.notifyDataSetChanged();
                clearStateViews();
                break;
        }
    }
    
    @Override
    public void OnMessageRecvFailed(BaseMessage message, ErrorInfo errorInfo) {
        switch(message.getType()) {
            case IdPageMessage.TYPE:
                // Before any post has loaded, the whole page shows the retry state. Afterwards
                // only the footer shows the error, and the loaded replies stay visible.
                if (post == null) {
                    showLoadingFailed(new RetryOnRecvFailListener(this));
                } else {
                    listView.setFooterViewType(5);
                    clearStateViews();
                }
                break;
        }
        // The superclass handler runs after the local handling for every message type.
        super.OnMessageRecvFailed(message, errorInfo);
    }
    
    @Override
    public void OnMessageSendFailed(BaseMessage message, SendError sendError) {
        switch(message.getType()) {
            case IdPageMessage.TYPE:
                if (post == null) {
                    showLoadingFailed(new RetryOnSendFailListener(this));
                } else {
                    listView.setFooterViewType(5);
                    clearStateViews();
                }
                break;
        }
        super.OnMessageSendFailed(message, sendError);
    }
    
    @Override
    protected void onAttachedToWindow() {
        String title = getString(R.string.etext_title_post_content);
        pageHost.showTitle(ACTION_POST_CONTENT, title);
        // Runs on every attach, so a reply sent from the input screen appears when the user
        // returns here.
        if (ReplyCache.hasNewReply()) {
            ReplyContent reply = ReplyCache.getNewReply();
            if (reply != null) {
                // Append the new reply only if it directly follows the loaded ones
                if (replies.isEmpty()) {
                    replies.add(reply);
                    replyIds.add(reply.id);
                    // An empty list restarts paging at page 0.
                    pageIndex = 0;
                } else if (replyIds.contains(reply.id - 1)) {
                    replies.add(reply);
                    replyIds.add(reply.id);
                    // Paging resumes at the page that holds the new reply. For example, floor 23
                    // gives page 2, and replyIds filters out the replies already loaded when that
                    // page is fetched again.
                    pageIndex = reply.getFloor() / PAGE_SIZE;
                }
                // The post counters change whether or not the reply was appended to the list.
                post.replyCount++;
                post.lastReplyTime = reply.createTime;
                // A reply to another reply also increments that parent's replyCount, if the parent
                // is among the loaded replies.
                if (reply.parentId != post.postId) {
                    for (int i = 0; i < replies.size(); i++) {
                        if (((ReplyContent)replies.get(i)).id == reply.parentId) {
                            ((ReplyContent)replies.get(i)).replyCount++;
                            break;
                        }
                    }
                }
            }
            // The adapter refresh is posted, so it runs after attachment rather than inside this
            // callback.
            post(new NotifyDataSetChangedTask(this));
        }
        listView.setSelection();
        super.onAttachedToWindow();
    }
}
