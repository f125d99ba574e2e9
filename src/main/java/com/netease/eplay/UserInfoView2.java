/*
 * Profile page for one user id. It loads the user's info over the message channel and fills the
 * name, sex icon, experience, avatar badge and count buttons. It also drives a friend button
 * through add, invite-sent, accept and friend states kept in FriendManager. A type 18 reply stores
 * userInfo and fills the views; types 21 and 23 and their failures update FriendManager and then
 * redraw the button through updateFriendButton. userInfo stays null until that first reply, so
 * clicks that need it do nothing before then.
 */
package com.netease.eplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.content.ImageItem;
import com.netease.eplay.content.UserInfo;
import com.netease.eplay.view.ReportView;

import java.util.ArrayList;
import java.util.Locale;

public class UserInfoView2 extends BaseStateView implements
		android.view.View.OnClickListener {

	/**
	 * compactMode, pageHost and userId are set before initViews, which reads compactMode and sends
	 * CheckUidRequest with userId.
	 */
	public UserInfoView2(Context context, ViewCallback callback,
			int userId) {
		super(context);
		pageHost = callback;
		this.userId = userId;
		compactMode = true;
		this.initViews(context);
	}

	/**
	 * Button state priority is friend, then invite sent, then invite received, then none. Only the
	 * last two keep the click listener, and only the friend state changes the background.
	 */
	@SuppressLint("NewApi")
	private void updateFriendButton() {
		if (FriendManager.isFriend(userInfo.userId)) {
			friendButton.setOnClickListener(null);
			friendButton
					.setText(getString(R.string.etext_user_info_have_been_friend));
			// The NewApi suppression covers the setBackground call; levels up to and including
			// JELLY_BEAN use setBackgroundDrawable instead.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
				friendButton.setBackground(AppContext
						.getDrawable(R.drawable.eplay_btn_bg_gray));
			} else {
				friendButton.setBackgroundDrawable(AppContext
						.getDrawable(R.drawable.eplay_btn_bg_gray));
			}
		} else if (FriendManager.isRequestSent(userInfo.userId)) {
			friendButton.setOnClickListener(null);
			friendButton
					.setText(getString(R.string.etext_user_info_have_invited));
		} else if (FriendManager.hasReceivedInvite(userInfo)) {
			friendButton.setText(getString(R.string.etext_user_info_accept_invite));
			friendButton.setOnClickListener(this);
		} else {
			friendButton.setText(getString(R.string.etext_user_info_add_friend));
			friendButton.setOnClickListener(this);
		}
	}

	@Override
	public void OnMessageReceived(int type, IncomingMessage msg) {
		switch (type) {

		case 18:
			// The cast assumes type 18 carries a UserInfoResponse; a null userInfo keeps the
			// earlier state but still clears the loading view below.
			UserInfo info = ((UserInfoResponse) msg).userInfo;
			if (info != null) {
				userInfo = info;
				nameText.setText(userInfo.nickname);
				// The friend button becomes visible once data exists; its text and listener come
				// from updateFriendButton.
				friendButton.setVisibility(View.VISIBLE);
				updateFriendButton();
				reportView.setVisibility(View.VISIBLE);
				reportView.setReportObject(2, userInfo.userId);
				// Exactly one sex icon is set to the right of the name: female, male, or the
				// unknown icon for anything else.
				if (userInfo.sex.isFemale()) {
					Drawable drawable = AppContext
							.getDrawable(R.drawable.eplay_sex_woman);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					nameText.setCompoundDrawables(null, null, drawable, null);
					nameText.setCompoundDrawablePadding(AppContext
							.getDimensionPixelSize(R.dimen.edimen_user_info_top_sex_marging_left));
				} else if (userInfo.sex.isMale()) {
					Drawable drawable = AppContext
							.getDrawable(R.drawable.eplay_sex_man);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					nameText.setCompoundDrawables(null, null, drawable, null);
					nameText.setCompoundDrawablePadding(AppContext
							.getDimensionPixelSize(R.dimen.edimen_user_info_top_sex_marging_left));
				} else {
					Drawable drawable = AppContext
							.getDrawable(R.drawable.eplay_sex_unknown);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					nameText.setCompoundDrawables(null, null, drawable,
							null);
					nameText.setCompoundDrawablePadding(AppContext
							.getDimensionPixelSize(R.dimen.edimen_user_info_top_sex_marging_left));
				}
				expText.setText(String.format(
						getString(R.string.etext_user_info_user_exp), new Object[] { Integer
								.valueOf(userInfo.exp) }));
				ImageLoadUtil.display(0,
						info.photo, userPhoto);
				PhotoFrameUtil.showBadge(userPhoto, levelBadge,
						info.badge);
				// Count buttons show the number, then the label on a second line, e.g. 5
				// discussions give "5\n" plus the discuss label; news and picture counts are
				// always 0.
				discussButton.setText((new StringBuilder(
						String.valueOf(userInfo.discussCount))).append("\n").append(
						getString(R.string.etext_user_info_user_discuss))
						.toString());
				likeButton.setText((new StringBuilder(
						String.valueOf(userInfo.likeCount))).append("\n").append(
						getString(R.string.etext_user_info_user_like)).toString());
				newsButton.setText((new StringBuilder("0\n")).append(
						getString(R.string.etext_user_info_user_friend))
						.toString());
				picButton.setText((new StringBuilder("0\n")).append(
						getString(R.string.etext_user_info_user_pic)).toString());
				extraText.setText(getString(R.string.etext_user_info_user_game));
				FriendManager.saveUserInfo(userInfo);
			}
			// Runs whether or not info was null, ending the loading state started in initViews.
			clearStateViews();
			break;

		case 21:
			// The invite reply is recorded as sent, so updateFriendButton drops the listener and
			// shows the invited text.
			FriendManager.addSentRequest(userInfo.userId);
			updateFriendButton();
			break;

		case 23:
			FriendAcceptResponse acceptResponse = (FriendAcceptResponse) msg;
			// Only result 0 counts as accepted, and the uid comes from the response, not from
			// userInfo.
			if (acceptResponse.result == 0) {
				FriendManager.acceptRequest(acceptResponse.uid);
				updateFriendButton();
			}
			break;
		}
		// The base class is notified for every type, handled or not.
		super.OnMessageReceived(type, msg);
	}

	@Override
	public void OnMessageRecvFailed(BaseMessage message,
			ErrorInfo info) {
		switch (message.getType()) {
		case ToUidMessage.TYPE:
			// A failed invite reply is still recorded as sent, so the button shows the invited
			// state.
			FriendManager.addSentRequest(userInfo.userId);
			updateFriendButton();
			break;

		case FriendAcceptRequest.TYPE:
			// Code 50 also marks the request accepted, yet the failure toast shows for every
			// accept failure, code 50 included.
			if (info.getCode() == 50) {
				FriendManager.acceptRequest(userInfo.userId);
				updateFriendButton();
			}
			showToastResource(R.string.etoast_friends_accept_failed);
			break;
		}
		super.OnMessageRecvFailed(message, info);
	}

	@Override
	public void OnMessageSendFailed(BaseMessage message, SendError error) {
		switch (message.getType()) {
		case CheckUidRequest.TYPE:
			// A failed profile request swaps in the failure view, whose retry click resends
			// CheckUidRequest through UserInfoFriendClickListener.
			showLoadingFailed(new UserInfoFriendClickListener(this));
			break;
		}
		super.OnMessageSendFailed(message, error);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The title string is formatted with no arguments, then given to the host under PAGE_ID.
		String title = String.format(Locale.getDefault(),
				getString(R.string.etext_title_user_info),
				new Object[] {  });
		pageHost.showTitle(UserInfoView2.PAGE_ID, title);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Friend clicks arrive only in the accept or add states, because updateFriendButton
		// removes the listener otherwise; accept is chosen when an invite was received.
		if (id == R.id.btn_add_friend) {
			if (userInfo != null) {
				if (FriendManager.hasReceivedInvite(userInfo)) {
					sendMessage(new FriendAcceptRequest(userInfo.userId));
				} else {
					sendMessage(new ToUidMessage(userInfo.userId));
				}
			}
		} else if (id == R.id.myDiscuss) {
			if (userInfo != null) {
				Navigator.showUserDiscuss(userInfo.userId);
			}
		} else if (id == R.id.myLike) {
			if (userInfo != null) {
				Navigator.showUserLikes(userInfo.userId);
			}
		} else if (id == R.id.myNews) {
			// News and picture buttons only show a placeholder toast.
			showToastResource(R.string.etoast_developing);
		} else if (id == R.id.myPic) {
			showToastResource(R.string.etoast_developing);
		} else if (id == R.id.userPhoto) {
			if (userInfo != null) {
				// The preview dialog takes a list, so the single avatar URL is wrapped as a
				// one-item list opened at index 0.
				ArrayList<ImageItem> images = new ArrayList<ImageItem>();
				images.add(new ImageItem(userInfo.photo,null));
				(new ImagePreviewDialog(AppContext.getContext(), R.style.dialog_image_preview, images, 0))
						.show();
			}
		}
	}

	private void initViews(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.eplay_l_user_info, this);
		userPhoto = (ImageView) view.findViewById(R.id.userPhoto);
		nameText = (TextView) view.findViewById(R.id.userName);
		friendButton = (Button) view.findViewById(R.id.btn_add_friend);
		discussButton = (Button) view.findViewById(R.id.myDiscuss);
		likeButton = (Button) view.findViewById(R.id.myLike);
		newsButton = (Button) view.findViewById(R.id.myNews);
		picButton = (Button) view.findViewById(R.id.myPic);
		extraText = (TextView) view.findViewById(R.id.textView1);
		reportView = (ReportView) view.findViewById(R.id.reportView);
		expText = (TextView) view.findViewById(R.id.userExpValue);
		// The avatar's parent is wrapped to hold a frame; levelBadge is the badge view inside that
		// wrapper, later filled by showBadge.
		ViewGroup parent = (ViewGroup) userPhoto.getParent();
		ViewGroup container = (ViewGroup) PhotoFrameUtil.wrapPhoto(getContext(), parent);
		levelBadge = PhotoFrameUtil.findBadgeView(container);
		// friendButton gets no listener here; updateFriendButton sets or clears it after data
		// arrives.
		discussButton.setOnClickListener(this);
		likeButton.setOnClickListener(this);
		newsButton.setOnClickListener(this);
		picButton.setOnClickListener(this);
		userPhoto.setOnClickListener(this);
		// In compact mode the news and picture buttons and the extra text are hidden but keep
		// their layout space.
		if (compactMode) {
			newsButton.setVisibility(View.INVISIBLE);
			picButton.setVisibility(View.INVISIBLE);
			extraText.setVisibility(View.INVISIBLE);
		}
		// Loading shows before the request, so the type 18 reply or a send failure can replace it.
		showLoading();
		sendMessage(new CheckUidRequest(userId));
	}

	private TextView nameText;
	private TextView expText;
	private ImageView userPhoto;
	private ImageView levelBadge;
	private Button friendButton;
	private Button discussButton;
	private Button likeButton;
	private Button newsButton;
	private Button picButton;
	private TextView extraText;
	private ReportView reportView;
	private boolean compactMode;
	private UserInfo userInfo;
	/**
	 * Package-visible so UserInfoFriendClickListener can resend the request for it.
	 */
	int userId;
	public static final int PAGE_ID = 41;
}
