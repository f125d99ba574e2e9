/*
 * Screen listing recommended users with checkboxes, a send button and an optional name search.
 * Construction inflates the layout, shows the loading state and sends EmptyMessage29. The type 29
 * reply fills recommendList and clears the loading state, while a failed send shows a retry
 * handled by RefreshClickListener. selectedUsers and sentUsers are shared with the adapter and
 * listeners: a check adds to selectedUsers, sending moves those users into sentUsers, and the
 * adapter disables rows found in sentUsers.
 */
package com.netease.eplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.netease.eplay.view.MyListView;
import com.netease.eplay.view.MySearchView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

public class FriendRecommendView extends BaseStateView {
    /**
     * Backing list handed to RecommendAdapter; it is only appended to here, and the adapter is
     * notified after each change.
     */
    private ArrayList recommendList;

    RecommendAdapter adapter;

    HashSet selectedUsers;
    HashSet sentUsers;

    private MyListView listView;
    MySearchView searchView;
    private boolean searchHidden;
    private Button sendButton;

    public static final int FRIEND_RECOMMEND_TYPE = 32;

    public FriendRecommendView(Context context, ViewCallback callback) {
        super(context);

        this.pageHost = callback;

        this.recommendList = new ArrayList();
        this.selectedUsers = new HashSet();
        this.sentUsers = new HashSet();
        this.searchHidden = true;

        this.initViews(context);
    }

    private void initViews(Context context) {
        View topView;

        topView = LayoutInflater.from(context).inflate(R.layout.eplay_l_friend_recommend, this);

        this.searchView = (MySearchView) topView.findViewById(R.id.mySearchView1);

        this.listView = (MyListView) topView.findViewById(R.id.listView);
        this.listView.setFooterViewType(6);

        this.sendButton = (Button) topView.findViewById(R.id.buttonSendAddFriend);

        this.adapter = new RecommendAdapter(this, this.recommendList);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new RecommendItemClickListener(this));

        this.sendButton.setOnClickListener(new SendRequestClickListener(this));

        // The constructor sets searchHidden to true before calling this, so the search view is
        // hidden and its button listener is not attached.
        if (this.searchView != null) {
            if (this.searchHidden) {
                this.searchView.setVisibility(GONE);
            } else {
                this.searchView.setSearchButtonOnClickListener(new SearchButtonClickListener(this));
            }
        }

        // Loading stays until a type 29 reply clears it or a send failure replaces it with a retry
        // view.
        this.showLoading();

        this.sendMessage(new EmptyMessage29());
    }

    @SuppressWarnings("unchecked")
    public void OnMessageReceived(int msgType, IncomingMessage message) {
        FriendAddResponse response;
        ArrayList list;
        SearchUserResponse searchResponse;

        switch (msgType) {
        case 21:
            response = (FriendAddResponse) message;

            // Result 11 shows the already-friend toast. Any other result records the uid as a sent
            // request in FriendManager, which RecommendAdapter checks to disable that row.
            if (response.result == 11) {
                this.showToastResource(R.string.etoast_friends_already_friend);
            } else {
                FriendManager.addSentRequest(response.uid);
            }

            break;
        case 29:
            list = ((FriendListResponse2) message).friends;
            // Entries are appended, not replaced; a null list still clears the loading state.
            if (list != null) {
                this.recommendList.addAll(list);
                this.adapter.notifyDataSetChanged();
            }

            this.clearStateViews();

            break;
        case 31:
            searchResponse = (SearchUserResponse) message;

            // Result 19 reports an unknown user, quoting the searched name when the reply carries
            // one. Any other result counts as a sent request and empties the search field.
            if (searchResponse.result == 19) {
                if (searchResponse.name != null) {
                    this.showToastThrottled("\"" + searchResponse.name + "\"" + this.getString(R.string.etoast_friends_user_not_exist));
                } else {
                    this.showToastResource(R.string.etoast_friends_user_not_exist);
                }
            } else {
                this.showToastResource(R.string.etoast_friends_already_sent);

                if (this.searchView != null) {
                    this.searchView.clearSearchString();
                }
            }

            break;
        default:
            break;
        }

        super.OnMessageReceived(msgType, message);
    }

    public void OnMessageRecvFailed(BaseMessage message, ErrorInfo info) {
        String name;

        // Codes 11 and 19 mirror the reply results above; for 19 the name is taken from the failed
        // NameMessage when there is one.
        switch (info.getCode()) {
        case 11:
            this.showToastResource(R.string.etoast_friends_already_friend);
            break;
        case 19:
            name = null;

            if (message instanceof NameMessage) {
                name = ((NameMessage) message).name;
            }

            if (name != null) {
                this.showToastThrottled("\"" + name + "\"" + this.getString(R.string.etoast_friends_user_not_exist));
            } else {
                this.showToastResource(R.string.etoast_friends_user_not_exist);
            }

            break;
        default:
            break;
        }

        super.OnMessageRecvFailed(message, info);
    }

    public void OnMessageSendFailed(BaseMessage message, SendError error) {
        // Only a failed EmptyMessage29 changes the screen state, replacing loading with a retry
        // view.
        switch (message.getType()) {
        case EmptyMessage29.TYPE:
            this.showLoadingFailed(new RefreshClickListener(this));
            break;
        default:
            break;
        }

        super.OnMessageSendFailed(message, error);
    }

    protected void onAttachedToWindow() {
        String title;

        title = String.format(Locale.getDefault(), this.getString(R.string.etext_title_friend_recommend));

        this.pageHost.showTitle(FRIEND_RECOMMEND_TYPE, title);
        this.listView.setSelection();

        // Registers for type 21 only while attached; onDetachedFromWindow unregisters it, so a
        // detached view gets no callbacks.
        AsyncTaskManager.getInstance().register(21, this);

        super.onAttachedToWindow();
    }

    protected void onDetachedFromWindow() {
        AsyncTaskManager.getInstance().unregister(this);

        super.onDetachedFromWindow();
    }
}
