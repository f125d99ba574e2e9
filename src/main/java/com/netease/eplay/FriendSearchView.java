package com.netease.eplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.eplay.view.MySearchView;

import java.util.Locale;

/**
 * Page for finding friends. While it is attached, it listens for add-friend responses (type 21).
 */
public class FriendSearchView extends BaseStateView implements View.OnClickListener {
    /** Friend search view. */
    public static final int SEARCH_PAGE_ID    = 31;
    /** Search bar. */
    MySearchView            searchView;
    /** "View Games" button. */
    private FrameLayout       gameButton;
    /** "Find Nearby Friends" button. */
    private FrameLayout       neighborButton;
    /**
     * Whether the features unsupported yet need to be disabled.
     * TRUE: the search bar and the "Find Nearby Friends" button are hidden.
     * FALSE: the search bar and the "Find Nearby Friends" button are shown and
     * get their click listeners.
     */
    private boolean         featuresDisabled;

    /**
     * Creates an instance of FriendSearchView
     * 
     * @param context Application context
     * @param viewCallback Call backs from FriendSearchView to the method
     *        requested.
     */
    public FriendSearchView(Context context, ViewCallback viewCallback) {
        super(context);
        pageHost = viewCallback;
        // Set before setupViews, which reads it. Because it is always true here, the search bar
        // and the neighbour button start hidden.
        featuresDisabled = true;
        setupViews(context);
    }

    /**
     * Initializes the views including the search bar, "Find Nearby Friends"
     * button and "View Games" button.
     * 
     * @param context Application context
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.eplay_l_friend_search, this);
        searchView = (MySearchView) view.findViewById(R.id.mySearchView1);
        gameButton = (FrameLayout) view.findViewById(R.id.findFromGame);
        neighborButton = (FrameLayout) view.findViewById(R.id.findFromNeighbor);
        gameButton.setOnClickListener(this);
        // Neither the neighbour listener nor the search listener is attached while features are
        // disabled.
        if (featuresDisabled) {
            neighborButton.setVisibility(View.GONE);
        } else {
            neighborButton.setOnClickListener(new FindNeighborClickListener(this));
        }
        if (featuresDisabled) {
            searchView.setVisibility(View.GONE);
        } else {
            searchView.setSearchButtonOnClickListener(new SearchButtonListener(this));
        }
    }
    
    @Override
    public void OnMessageReceived(int type, IncomingMessage msg) {
        switch (type) {
        // Result 11 means the users are already friends. Any other result is treated as a sent
        // request and recorded in FriendManager.
        case 21:
            FriendAddResponse response = (FriendAddResponse) msg;
            if (response.result == 11) {
                // Already friend
                showToastResource(R.string.etoast_friends_already_friend);
            } else {
                showToastResource(R.string.etoast_friends_already_sent);
                FriendManager.addSentRequest(response.uid);
            }
            // In both cases the search text is cleared and the user's page is opened.
            searchView.clearSearchString();
            Navigator.showUserProfile(response.uid);
            break;

        case 31:
            SearchUserResponse searchResponse = (SearchUserResponse) msg;
            // Result 19 is "user not found". The searched name is quoted in the toast when the
            // response carries one.
            if (searchResponse.result == 19) {
                if (searchResponse.name != null) {
                    showToastThrottled("\"" + searchResponse.name + "\"" + getString(R.string.etoast_friends_user_not_exist));
                } else {
                    showToastResource(R.string.etoast_friends_user_not_exist);                    
                }
            }
            break;
            
        default:
            break;
        }
        super.OnMessageReceived(type, msg);
    }
    
    @Override
    public void OnMessageRecvFailed(BaseMessage msg, ErrorInfo err) {
        switch (err.getCode()) {
        
        // The same codes can arrive on the failure path. The name is recovered from the original
        // NameMessage request when possible.
        case 19:
            String name = null;
            if (msg instanceof NameMessage) {
                name = ((NameMessage) msg).name;
            }
            if (name != null) {
                showToastThrottled("\"" + name + "\""
                        + getString(R.string.etoast_friends_user_not_exist));
            } else {
                showToastResource(R.string.etoast_friends_user_not_exist);
            }
            break;
        case 11:
            showToastResource(R.string.etoast_friends_already_friend);
            break;
        }
        super.OnMessageRecvFailed(msg, err);
    }
    
    @Override
    protected void onAttachedToWindow() {
        // With no arguments, format still processes specifiers, so a literal percent sign in the
        // string must be written as %%.
        String title = String.format(Locale.getDefault(), getString(R.string.etext_title_friend_search));
        pageHost.showTitle(SEARCH_PAGE_ID, title);
        // Listen for friend add responses
        AsyncTaskManager.getInstance().register(21, this);
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.findFromGame) {
            Navigator.showFriendRecommend();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stop listening for responses
        AsyncTaskManager.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }
}
