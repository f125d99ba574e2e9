/*
 * Shows the signed-in user's profile summary: nickname with a sex icon, photo with a level badge,
 * experience, and discussion, like and dynamic counts, with each count button opening its list.
 * Construction reads the cached self info and, when present, sends a CheckUidRequest whose type 18
 * reply replaces the cache and refills the view. While attached, a type 100 message with status 1
 * asks for the dynamic count. The type 101 reply updates the news button, its red dot and the
 * host's user indicator. If the request cannot be sent, the cached info is shown.
 */
package com.netease.eplay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.content.UserInfo;

import java.util.Locale;

public class UserInfoView extends BaseStateView implements View.OnClickListener {

    public static final int TAB_ID = 40;

    private ImageView photoView;
    private TextView nameView;
    private TextView expView;
    private ImageView levelBadge;
    private Button discussButton;
    private Button likeButton;
    private Button newsButton;
    private Button picButton;
    private TextView gameTextView;
    private ImageView newsRedPoint;

    /**
     * Null when no cached self info exists; onClick then ignores every click.
     */
    private UserInfo userInfo;

    private boolean hidePicAndGame; // Hide [picButton,gameTextView] for UIs. Will always be true.

    public UserInfoView(Context context, ViewCallback pageHost) {
        super(context);
        this.pageHost = pageHost;

        // Read before initViews, which uses it to decide whether to ask the server.
        this.userInfo = FriendManager.getSelfInfo();
        this.hidePicAndGame = true;

        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.eplay_l_user_info, this);

        photoView = (ImageView) view.findViewById(R.id.userPhoto);
        nameView = (TextView) view.findViewById(R.id.userName);
        discussButton = (Button) view.findViewById(R.id.myDiscuss);
        likeButton = (Button) view.findViewById(R.id.myLike);
        newsButton = (Button) view.findViewById(R.id.myNews);
        picButton = (Button) view.findViewById(R.id.myPic);
        gameTextView = (TextView) view.findViewById(R.id.textView1);
        newsRedPoint = (ImageView) view.findViewById(R.id.myNewsRedPoint);
        expView = (TextView) view.findViewById(R.id.userExpValue);

        // The photo's parent is wrapped by PhotoFrameUtil, and the level badge is looked up inside
        // the returned container.
        ViewGroup parent = (ViewGroup) photoView.getParent();
        ViewGroup container = (ViewGroup) PhotoFrameUtil.wrapPhoto(getContext(), parent);
        levelBadge = PhotoFrameUtil.findBadgeView(container);

        photoView.setOnClickListener(this);
        discussButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        newsButton.setOnClickListener(this);
        picButton.setOnClickListener(this);

        // INVISIBLE, not GONE, so these views keep their layout space.
        if (hidePicAndGame) {
            picButton.setVisibility(View.INVISIBLE);
            gameTextView.setVisibility(View.INVISIBLE);
        }

        // 初始数据就是空的，显示Loading
        showLoading();

        // 设置用户简要信息, 从缓存获取UserInfo后请求服务端
        if (userInfo != null) {
            // Refreshes from the server with the cached user id; without one the page shows a
            // failure message instead.
            sendMessage(new CheckUidRequest(userInfo.userId));
        } else {
            showLoadingFailedMessage(getString(R.string.etext_user_info_no_user_info));
        }
    }

    @Override
    public void OnMessageReceived(int type, IncomingMessage msg) {
        switch (type) {
            // Reply to the user info request: a non-null info replaces the cache and the view, and
            // the loading state is cleared either way.
            case 18: {
                UserInfo info = ((UserInfoMessage) msg).userInfo;
                if (info != null) {
                    FriendManager.saveUserInfo(info);
                    this.userInfo = info;

                    fillUserInfo();
                }
                clearStateViews();
                break;
            }

            case 100: {
                DynamicStatusMessage statusMsg = (DynamicStatusMessage) msg;
                // Status 1 triggers a request for the dynamic count, answered as type 101.
                if (statusMsg.status == 1) {
                    sendMessage(new TypeMessage101(1));
                }
                break;
            }

            case 101: {
                int count = ((DynamicCountMessage) msg).count;
                // Stored in FriendManager so that fillUserInfo later shows the same value.
                FriendManager.setDynamicCount(count);
                // Button text is the count, a line break, then the label; e.g. 3 shows "3" above
                // the label.
                String btnStr = new StringBuilder(String.valueOf(count)).append("\n")
                        .append(getString(R.string.etext_user_info_my_dynamic)).toString();
                newsButton.setText(btnStr);
                // Any nonzero count shows the red dot.
                if (count != 0) {
                    newsRedPoint.setVisibility(View.VISIBLE);
                } else {
                    newsRedPoint.setVisibility(View.INVISIBLE);
                }

                pageHost.updateUserIndicator();

                break;
            }
        }
        super.OnMessageReceived(type, msg);
    }

    @Override
    public void OnMessageSendFailed(BaseMessage msg, SendError error) {
        switch (msg.getType()) {
            // If the refresh request cannot be sent, the cached info is shown and loading is
            // cleared.
            case CheckUidRequest.TYPE: {
                fillUserInfo();
                clearStateViews();
                break;
            }
        }
        super.OnMessageSendFailed(msg, error);
    }

    // 设置用户信息
    public void fillUserInfo() {
        // Does nothing without user info. Every step sits in one try block, so an exception is
        // logged and the fields after it keep their old values.
        if (this.userInfo != null) {
            try {
                nameView.setText(userInfo.nickname);

                if (userInfo.sex.isFemale()) {
                    // setCompoundDrawables uses the drawable's existing bounds, so each branch
                    // first sets them to the intrinsic size.
                    Drawable drawable = AppContext.getDrawable(R.drawable.eplay_sex_woman);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    nameView.setCompoundDrawables(null, null, drawable, null);
                    nameView.setCompoundDrawablePadding(AppContext.getDimensionPixelSize(R.dimen.edimen_user_info_top_sex_marging_left));
                } else if (userInfo.sex.isMale()) {
                    Drawable drawable = AppContext.getDrawable(R.drawable.eplay_sex_man);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    nameView.setCompoundDrawables(null, null, drawable, null);
                    nameView.setCompoundDrawablePadding(AppContext.getDimensionPixelSize(R.dimen.edimen_user_info_top_sex_marging_left));
                } else {
                    Drawable drawable = AppContext.getDrawable(R.drawable.eplay_sex_unknown);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    nameView.setCompoundDrawables(null, null, drawable, null);
                    nameView.setCompoundDrawablePadding(AppContext.getDimensionPixelSize(R.dimen.edimen_user_info_top_sex_marging_left));
                }

                ImageLoadUtil.display(0, userInfo.photo, photoView);

                expView.setText(String.format(getString(R.string.etext_user_info_user_exp), userInfo.exp));
                PhotoFrameUtil.showBadge(photoView, levelBadge, userInfo.badge);

                String btnStr = new StringBuilder(String.valueOf(userInfo.discussCount)).append("\n")
                        .append(getString(R.string.etext_user_info_my_discuss)).toString();
                discussButton.setText(btnStr);

                btnStr = new StringBuilder(String.valueOf(userInfo.likeCount)).append("\n")
                        .append(getString(R.string.etext_user_info_my_like)).toString();
                likeButton.setText(btnStr);

                // The news count comes from FriendManager, not userInfo, so it matches the latest
                // type 101 reply.
                btnStr = new StringBuilder(String.valueOf(FriendManager.getDynamicCount())).append("\n").append(getString(R.string.etext_user_info_my_dynamic))
                        .toString();
                newsButton.setText(btnStr);

                // The picture count is always shown as 0.
                btnStr = "0" + "\n" + getString(R.string.etext_user_info_my_pic);
                picButton.setText(btnStr);

                if (FriendManager.getDynamicCount() != 0) {
                    newsRedPoint.setVisibility(View.VISIBLE);
                } else {
                    newsRedPoint.setVisibility(View.INVISIBLE);
                }

                gameTextView.setText(getString(R.string.etext_user_info_my_game));

            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        String pageTitle = String.format(Locale.getDefault(), getString(R.string.etext_title_user_info));
        pageHost.showTitle(TAB_ID, pageTitle);

        // Registers for type 100 messages on each attach.
        AsyncTaskManager.getInstance().register(100, this);

        // Refresh only happens if the first lookup found a user. The re-read may return null,
        // which fillUserInfo tolerates.
        if (this.userInfo != null) {
            // Always refresh.
            this.userInfo = FriendManager.getSelfInfo();
            // Re-reads the cache, then asks for a fresh dynamic count.
            fillUserInfo();
            sendMessage(new TypeMessage101(1));
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        // Without user info no button does anything.
        if (userInfo == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.myDiscuss) {
            // 我的帖子
            Navigator.showUserDiscuss(userInfo.userId);

        } else if (id == R.id.myLike) {
            // 我赞的
            Navigator.showUserLikes(userInfo.userId);

        } else if (id == R.id.myNews) {
            // 我的动态消息
            newsRedPoint.setVisibility(View.INVISIBLE);
            // The red dot is hidden just before the news list opens.
            Navigator.showMyNews();

        } else if (id == R.id.myPic) {
            // 我的图集
            showToastResource(R.string.etoast_developing);

        } else if (id == R.id.userPhoto) {
            // 更换头像
            Navigator.showUserInfoEdit();
        }
    }
}
