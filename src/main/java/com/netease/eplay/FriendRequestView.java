/*
 * Screen listing pending friend requests, copied from FriendManager into requestList and shown
 * through FriendListAdapter2. Each attach refreshes the list, collapses any expanded row and
 * registers for type 22 messages; detach unregisters. Type 22 and 23 replies, and accept requests
 * that fail with code 50, rebuild the list from FriendManager before notifying the adapter.
 */
package com.netease.eplay;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Locale;

public class FriendRequestView extends BaseStateView {
    FriendListAdapter2 adapter;
    ListView listView;

    ArrayList requestList;

    public static final int FRIEND_REQUEST_TYPE = 33;

    public FriendRequestView(Context context, ViewCallback callback) {
        super(context);

        this.pageHost = callback;

        this.requestList = new ArrayList();

        this.initViews(context);
    }

    private void initViews(Context context) {
        View topView;

        topView = LayoutInflater.from(context).inflate(R.layout.eplay_l_friend_request_list, this);

        this.listView = (ListView) topView.findViewById(R.id.listView);

        this.listView.setCacheColorHint(0);
        this.listView.setDivider(new ColorDrawable(AppContext.getColor(R.color.eplay_color_divider)));
        this.listView.setDividerHeight(AppContext.getDimensionPixelSize(R.dimen.listview_divider_height));
        this.listView.setOnItemClickListener(new RequestItemClickListener(this));

        this.adapter = new FriendListAdapter2(this);
        this.listView.setAdapter(this.adapter);
    }

    public void OnMessageReceived(int msgType, IncomingMessage message) {
        FriendAcceptResponse response;

        switch (msgType) {
        // Reloads the list from FriendManager as it stands, with no local change made first.
        case 22:

            this.requestList.clear();
            this.requestList.addAll(FriendManager.getRequests());

            this.adapter.notifyDataSetChanged();

            break;
        // The accept reply is committed in FriendManager before the list is rebuilt from it. The
        // adapter then collapses before notifying, so no stale row stays open.
        case 23:
            response = (FriendAcceptResponse) message;
            FriendManager.acceptRequest(response.uid);
            this.requestList.clear();
            this.requestList.addAll(FriendManager.getRequests());

            this.adapter.collapseExpanded();
            this.adapter.notifyDataSetChanged();

            break;
        default:
            break;
        }

        super.OnMessageReceived(msgType, message);
    }

    public void OnMessageRecvFailed(BaseMessage message, ErrorInfo info) {
        FriendAcceptRequest request;

        switch (message.getType()) {
        case FriendAcceptRequest.TYPE:

            // The requesting user no longer exists: drop the stale request
            if (info.getCode() == 50) {
                if (message instanceof FriendAcceptRequest) {
                    request = (FriendAcceptRequest) message;

                    FriendManager.removeRequest(request.uid);
                    this.requestList.clear();
                    this.requestList.addAll(FriendManager.getRequests());

                    this.adapter.collapseExpanded();
                    this.adapter.notifyDataSetChanged();
                }
            }

            // The failure toast is shown for every failed accept, including code 50 after the
            // stale request has been dropped.
            this.showToastResource(R.string.etoast_friends_accept_failed);

            break;
        default:
            break;
        }

        super.OnMessageRecvFailed(message, info);
    }

    protected void onAttachedToWindow() {
        String title;

        title = String.format(Locale.getDefault(), this.getString(R.string.etext_title_friend_request));

        this.pageHost.showTitle(FRIEND_REQUEST_TYPE, title);

        AsyncTaskManager.getInstance().register(22, this);

        // Refilled from FriendManager on each attach; a null result leaves the list empty.
        this.requestList.clear();

        ArrayList list = FriendManager.getRequests();
        if (list != null) {
            this.requestList.addAll(list);
        }

        // Collapsing here means the screen reappears with no expanded row.
        if (this.adapter != null) {
            this.adapter.collapseExpanded();
        }

        super.onAttachedToWindow();
    }

    protected void onDetachedFromWindow() {
        AsyncTaskManager.getInstance().unregister(this);

        super.onDetachedFromWindow();
    }
}
