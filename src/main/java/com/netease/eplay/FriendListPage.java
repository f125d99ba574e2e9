/*
 * Page showing the user's friends and pending friend requests, held in local lists copied from
 * FriendManager and rendered through FriendListAdapter. On creation it shows loading and sends a
 * CheckUidMessage for the stored user, or shows a failure with no retry when there is no user
 * info. Replies update FriendManager first, then the local lists are reloaded from it and the
 * adapter refreshed. In landscape, requests appear as a list header with up to six avatars and a
 * count. While attached, the page also listens for type 22 broadcasts, which reload the requests.
 */
package com.netease.eplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.eplay.content.Friend;
import com.netease.eplay.content.UserInfo;
import com.netease.eplay.view.RoundedImageView;

import java.util.ArrayList;
import java.util.Locale;

@SuppressWarnings({"unchecked", "unused", "rawtypes"})
public class FriendListPage extends BaseStateView {
    public static final int FRIEND_TITLE_TYPE = 30;

    private static final int MAX_HEADER_AVATARS = 6;
    // Cap for the header's count text; larger counts read 99+.
    private static final int MAX_COUNT = 99;

    ListView listView;
    FriendListAdapter adapter;

    ArrayList friendList;
    ArrayList requestList;
    private View headerView;
    UserInfo userInfo;

    public FriendListPage(Context context, ViewCallback pageHost) {
        super(context);
        this.pageHost = pageHost;

        // Add the friend arrays
        friendList = new ArrayList();
        requestList = new ArrayList();
        requestList.clear();
        ArrayList requests = FriendManager.getRequests();
        if (requests != null) {
            requestList.addAll(requests);
        }

        // Get the user info from local
        userInfo = FriendManager.getSelfInfo();

        // Initialize more data structure
        init(context);
    }

    private void init(Context context) {
        // Setup the list view
        View view = LayoutInflater.from(context).inflate(R.layout.eplay_l_friend_list,
                this);
        listView = (ListView) view.findViewById(R.id.listView);
        // A zero cache color hint turns off the list's solid scroll cache, so the background shows
        // through while scrolling.
        listView.setCacheColorHint(0);
        listView.setDivider(new ColorDrawable(AppContext.getColor(R.color.eplay_color_divider)));
        listView.setDividerHeight(AppContext
                .getDimensionPixelSize(R.dimen.listview_divider_height));
        listView.setOnItemClickListener(new FriendItemClickListener(this));

        // Add an adapter for the list
        adapter = new FriendListAdapter(this);
        listView.setAdapter(adapter);

        // Check the user info, query my friends if we have the user info
        if (userInfo != null) {
            showLoading();
            sendMessage(new CheckUidMessage(userInfo.userId));
        } else {
            // With no stored user there is nothing to query, so this failure view has no retry
            // action.
            showLoadingFailedMessage(getString(R.string.etext_friends_no_user_info));
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("InflateParams")
    private void updateRequestHeader() {
        // Only landscape uses the header; in portrait this returns without touching an existing
        // header.
        if (listView == null || !DeviceUtil.isLandscape(getContext()))
            return;

        if (!requestList.isEmpty()) {
            // Create header for friend list
            if (headerView == null) {
                headerView = LayoutInflater.from(getContext()).inflate(
                        R.layout.eplay_l_friend_list_total_request, null, false);
                headerView.setOnClickListener(new TotalRequestClickListener(this));

                // The adapter is detached around addHeaderView because older Android versions
                // reject adding a header after an adapter is set.
                if (adapter != null)
                    listView.setAdapter(null);
                listView.addHeaderView(headerView);
                if (adapter != null)
                    listView.setAdapter(adapter);
            }

            // Update header view
            RoundedImageView[] images = new RoundedImageView[] {
                    (RoundedImageView) headerView.findViewById(R.id.roundedImageView1),
                    (RoundedImageView) headerView.findViewById(R.id.roundedImageView2),
                    (RoundedImageView) headerView.findViewById(R.id.roundedImageView3),
                    (RoundedImageView) headerView.findViewById(R.id.roundedImageView4),
                    (RoundedImageView) headerView.findViewById(R.id.roundedImageView5),
                    (RoundedImageView) headerView.findViewById(R.id.roundedImageView6)
            };

            TextView moreText = (TextView) headerView.findViewById(R.id.textView2);

            // Display a part of them as the avatars
            int totalCnt = requestList.size();
            // At most six avatars show, and unused slots turn INVISIBLE so the row keeps its
            // layout. For example, 8 requests show 6 avatars and the text 8, while 150 requests
            // show 99+.
            int displayCnt = totalCnt > MAX_HEADER_AVATARS ? MAX_HEADER_AVATARS : totalCnt;
            for (int i = 0; i < displayCnt; i++) {
                images[i].setSizeRatio(0, 1, 1);
                images[i].setVisibility(View.VISIBLE);
                ImageLoadUtil.display(0, ((Friend) requestList.get(i)).photo,
                        images[i]);
            }

            for (int i = displayCnt; i < MAX_HEADER_AVATARS; i++) {
                images[i].setVisibility(View.INVISIBLE);
            }

            // Show current request count
            if (totalCnt > MAX_COUNT) {
                moreText.setText(String.valueOf(MAX_COUNT) + "+");
            } else {
                moreText.setText(String.valueOf(totalCnt));
            }
        } else if (headerView != null) {
            listView.removeHeaderView(headerView);
            headerView = null;
        }
    }

    @Override
    public void OnMessageReceived(int type, IncomingMessage message) {
        switch (type) {
            // Type 30 reply: the overlay is cleared when there are friends or pending requests to
            // show, and the empty view appears otherwise. A null friend list leaves the stored
            // list as it was.
            case 30:
                FriendListResponse res = (FriendListResponse) message;
                if (res.friends != null) {
                    FriendManager.setFriendList(res.friends);
                    friendList.clear();
                    friendList.addAll(FriendManager.getFriendList());
                    adapter.notifyDataSetChanged();
                }

                if ((res.friends != null && !res.friends.isEmpty()) || !requestList.isEmpty()) {
                    clearStateViews();
                } else {
                    showEmpty();
                }
                break;
            case 23:
                // Type 23 reply: FriendManager records the acceptance, then both local lists are
                // rebuilt from it and the expanded row is closed before the refresh.
                FriendAcceptResponse accept = (FriendAcceptResponse) message;
                FriendManager.acceptRequest(accept.uid);
                friendList.clear();
                friendList.addAll(FriendManager.getFriendList());

                requestList.clear();
                requestList.addAll(FriendManager.getRequests());

                adapter.collapseExpanded();
                adapter.notifyDataSetChanged();
                break;
            case 22:
                // Type 22, the broadcast registered for on attach, reloads the requests. Landscape
                // refreshes the header and shows the title again when exactly one request is
                // pending; portrait only refreshes the adapter.
                clearStateViews();
                requestList.clear();
                requestList.addAll(FriendManager.getRequests());
                if (DeviceUtil.isLandscape(getContext())) {
                    updateRequestHeader();
                    if (requestList.size() == 1) {
                        String title = String.format(Locale.getDefault(),
                                getString(R.string.etext_title_friends));
                        pageHost.showTitle(FRIEND_TITLE_TYPE, title);
                    }
                } else {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
        super.OnMessageReceived(type, message);
    }

    @Override
    public void OnMessageRecvFailed(BaseMessage request, ErrorInfo error) {
        switch (request.getType()) {
            case FriendAcceptRequest.TYPE:
                // Code 50 drops the request from FriendManager and from the local list; any
                // failure of this request type still shows the accept-failed toast.
                if (error.getCode() == 50 &&
                        request instanceof FriendAcceptRequest) {
                    FriendManager.removeRequest(((FriendAcceptRequest) request).uid);
                    requestList.clear();
                    requestList.addAll(FriendManager.getRequests());
                    adapter.collapseExpanded();
                    adapter.notifyDataSetChanged();
                }

                showToastResource(R.string.etoast_friends_accept_failed);
                break;
        }
        super.OnMessageRecvFailed(request, error);
    }

    @Override
    public void OnMessageSendFailed(BaseMessage message, SendError error) {
        switch (message.getType()) {
            case CheckUidMessage.TYPE:
                // Only a failed CheckUidMessage gets the retry failure view, whose listener
                // resends it; the base class then shows a toast for the known send error codes,
                // whatever the message type.
                showLoadingFailed(new FriendRequestRetryListener(this));
                break;
        }
        super.OnMessageSendFailed(message, error);
    }

    @Override
    protected void onAttachedToWindow() {
        // Set the page title
        String title = String.format(Locale.getDefault(), getString(R.string.etext_title_friends));
        this.pageHost.showTitle(FRIEND_TITLE_TYPE, title);

        // Register for broadcast messages
        AsyncTaskManager.getInstance().register(22, this);
        pageHost.updateFriendIndicator(true);

        // Get the latest friend lists
        friendList.clear();

        ArrayList stored = FriendManager.getFriendList();
        if (stored != null) {
            friendList.addAll(stored);
        }

        requestList.clear();
        stored = FriendManager.getRequests();
        if (stored != null) {
            requestList.addAll(stored);
        }

        if (DeviceUtil.isLandscape(getContext())) {
            updateRequestHeader();
        }

        if (adapter != null) {
            adapter.collapseExpanded();
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregister broadcast messages
        AsyncTaskManager.getInstance().unregister(this);
        pageHost.updateFriendIndicator(true);

        super.onDetachedFromWindow();
    }
}
