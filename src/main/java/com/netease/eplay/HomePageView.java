/*
 * Builds the home page: a looping post carousel, a horizontal row of game post cards and a bottom
 * row of recommended games or friends. Construction first fills the lists from the home cache and
 * draws them, then shows the loading state and asks the server for updates, passing the cached
 * update times. Responses in OnMessageReceived replace the lists, rewrite the cache and redraw. A
 * failed UpdateTimeMessage either just clears the loading state, when content is already there, or
 * shows a failure view whose listener resends the requests.
 */
package com.netease.eplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.eplay.content.Friend;
import com.netease.eplay.content.PostContent;
import com.netease.eplay.content.RecommendGames;
import com.netease.eplay.view.MyViewFlow;
import com.netease.eplay.view.RoundedImageView;

import java.util.ArrayList;
import java.util.Locale;

import org.taptwo.android.widget.CircleFlowIndicator;

public class HomePageView extends BaseStateView {

	public static final int HOME_PAGE_ID = 10;

	private LinearLayout gameLayout;
	private LinearLayout recommendLayout;
	private TextView titleView;
	private RelativeLayout headerLayout;
	private MyViewFlow viewFlow;
	
	/**
	 * Read directly by HomePageAdapter and HomeGameItemClickListener; the shown code only clears
	 * and refills it, never reassigns it.
	 */
	ArrayList postList;
	private ArrayList gameList;
	private ArrayList recommendList;
	private ArrayList friendList;
	/**
	 * True once both posts and games are non-empty; it decides whether a failed update keeps the
	 * current content or shows the failure view, and responses never set it back to false.
	 */
	private boolean hasData;

	public HomePageView(Context context, ViewCallback callback) {
		super(context);
		pageHost = callback;
		postList = new ArrayList();
		gameList = new ArrayList();
		recommendList = new ArrayList();
		friendList = new ArrayList();
		setupViews(context);
	}
	
	private void setupViews(Context context) {
		View navigationRoot = LayoutInflater.from(context).inflate(
				R.layout.eplay_l_home_page, this);
		
		headerLayout=(RelativeLayout)navigationRoot.findViewById(R.id.layoutA);
		gameLayout=(LinearLayout)navigationRoot.findViewById(R.id.layoutB);
		recommendLayout=(LinearLayout)navigationRoot.findViewById(R.id.layoutC);
		titleView=(TextView)navigationRoot.findViewById(R.id.textView1);
		viewFlow=(MyViewFlow) headerLayout.findViewById(R.id.viewflow);
		viewFlow.setOnItemClickListener(new HomeGameItemClickListener(this));
		
		// Update times stay 0 when nothing is cached, the same value the reload and retry
		// listeners send.
		long postTime = 0;
		long recommendTime = 0;
		
		HomeDataResponse homeData = HomeCacheManager.loadHomeData();
		if (homeData != null) {
			if (homeData.posts != null) {
				postList.addAll(homeData.posts);
			}
			if (homeData.games != null) {
				gameList.addAll(homeData.games);
			}
			updateContent();
			postTime = homeData.updateTime;
		}
		
		// The recommendation cache is only read when cross-promotion is enabled.
		if (!AppSession.getInstance().getConfig().disableCrossPromotion) {
			RecommendResponse recommendData = HomeCacheManager.loadRecommendData();
			if (recommendData != null) {
				recommendList = recommendData.games;
				updateRecommendations();
				recommendTime = recommendData.updateTime;
			}
		}
		
		// Both lists must be non-empty for cached content to count; one empty list makes a later
		// update failure show the failure view.
		hasData = false;
		if (!(postList.isEmpty() || gameList.isEmpty())) {
			hasData = true;
		}
		// The loading state is shown even over cached content; a home data response later removes
		// it through clearStateViews.
		showLoading();
		
		sendMessage(new UpdateTimeMessage(postTime));
		if (AppSession.getInstance().getConfig().disableCrossPromotion) {
			sendMessage(new EmptyMessage29());
		} else {
			sendMessage(new UpdateTimeQueryMessage(recommendTime));
		}
	}
	
	private boolean updateContent() {
		
		viewFlow.setCount(postList.size());
		if (postList.size() > 0) {
			// With 3 posts the selection is 6000, and 6000 % 3 = 0, so the carousel opens on the
			// first post with room to scroll both ways.
			viewFlow.setSelection(postList.size() * 2000); // 设置初始位置
		}
		CircleFlowIndicator flowIndicator=(CircleFlowIndicator) headerLayout.findViewById(R.id.viewflowindic);
		viewFlow.setFlowIndicator(flowIndicator);
		HomePageAdapter adapter=new HomePageAdapter(this);
		viewFlow.setAdapter(adapter,0);
		
		int totalWidth = DisplayManager.getScreenWidth();
		int marginLeft = AppContext.getDimensionPixelSize(R.dimen.home_page_paddingLeft) + AppContext.getDimensionPixelSize(R.dimen.home_page_paddingRight);
		int marginRight = AppContext.getDimensionPixelSize(R.dimen.home_page_b_margin_right);
		// Card width leaves room for the padding and two right margins, then divides by 2.5 on
		// phones or 2.8 on tablets; e.g. a 1080 px screen with 40 px padding and a 20 px margin
		// gives (1080 - 40 - 40) / 2.5 = 400 px.
		int width=(int) ((totalWidth-marginLeft-marginRight*2)/(DeviceUtil.isTablet(getContext()) ? 2.8 : 2.5));
		int photo_border_color = AppContext.getColor(R.color.eplay_color_white);
		float photo_border_width = AppContext.getDimensionPixelSize(R.dimen.home_page_b_photo_border_width);
		// Cards are rebuilt from scratch on each call so they never pile up across refreshes.
		gameLayout.removeAllViews();
		for (int i = 0; i < gameList.size(); i++) {
			View view =LayoutInflater.from(AppContext.getContext()).inflate(R.layout.eplay_l_home_page_b, gameLayout, false);
			LinearLayout.LayoutParams lParams=(LinearLayout.LayoutParams) view.getLayoutParams();
			// Layout params are only rewritten when the inflated width or right margin differs
			// from the computed ones.
			if(lParams.width!=width||lParams.rightMargin!=marginRight){
				lParams.width=width;
				lParams.setMargins(0, 0, marginRight, 0);
				view.setLayoutParams(lParams);
			}
			ImageView coverView = (ImageView) view.findViewById(R.id.imageView1);
			RoundedImageView avatarView = (RoundedImageView) view.findViewById(R.id.imageView2);
			TextView contentText = (TextView) view.findViewById(R.id.textView1);
			avatarView.setBorder(photo_border_color, photo_border_width);
			PostContent item=(PostContent) gameList.get(i);
			if(item.images!=null&&!item.images.isEmpty()){
				ImageLoadUtil.display(3, item.images.get(0).url, coverView);
			}else{
				ImageLoadUtil.display(3, null, coverView);
			}
			ImageLoadUtil.display(0, item.avatarUrl, avatarView);
			contentText.setText(item.content);
			view.setOnClickListener(new PostClickListener(this, item));
			gameLayout.addView(view);
		}
		return true;
	}
	
	private boolean updateRecommendations() {
		// The title is blanked when there are no recommendations, and the row below is still
		// emptied.
		if (!recommendList.isEmpty()) {
			titleView.setText(getString(R.string.etext_home_C_title1));
		} else {
			titleView.setText("");
		}
		recommendLayout.removeAllViews();
		for (int i = 0; i < recommendList.size(); i++) {
            RecommendGames game = (RecommendGames) recommendList.get(i);

            RoundedImageView view = new RoundedImageView(getContext());
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lParams.setMargins(0, 0, 10, 0);
            view.setLayoutParams(lParams);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setSizeRatio(1, 1, 1);
            view.setCornerRadius(AppContext.getDimensionPixelSize(R.dimen.rounded_image_corner));
            view.setOnClickListener(new RecommendGameClickListener(this, game));
            recommendLayout.addView(view);
            ImageLoadUtil.display(5, game.iconUrl, view);
        }
		return true;
	}
	
	private boolean updateFriendRecommendations() {
        titleView.setText(getString(R.string.etext_home_C_title2));
        recommendLayout.removeAllViews();
        int length = friendList.size();
        // At most 10 friends are shown, while friendList itself keeps growing, since each friend
        // response is appended without clearing.
        if (length > 10) {
            length = 10;
        }
        for (int i = 0; i < length; i++) {
            Friend friend = (Friend) friendList.get(i);

            RoundedImageView view = new RoundedImageView(getContext());
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lParams.setMargins(0, 0, 10, 0);
            view.setLayoutParams(lParams);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setSizeRatio(1, 1, 1);
            view.setCornerRadius(AppContext.getDimensionPixelSize(R.dimen.rounded_image_corner));
            view.setOnClickListener(new HomeFriendClickListener(this, friend));
            recommendLayout.addView(view);
            ImageLoadUtil.display(2, friend.photo, view);
        }
		return true;
	}
	
	@Override
	public void OnMessageReceived(int type, IncomingMessage msg) {
		switch (type) {
		case 41:
			HomeDataResponse homeData = (HomeDataResponse) msg;
			// Only a result of 0 touches the lists and cache; a null posts or games field keeps
			// the old list for that part.
			if (homeData.result == 0) {
				if (homeData.posts != null) {
					postList.clear();
					postList.addAll(homeData.posts);
				}
				if (homeData.games != null) {
					gameList.clear();
					gameList.addAll(homeData.games);
				}
				
				HomeCacheManager.saveHomeData(homeData.getRawData());
				if (!(postList.isEmpty() || gameList.isEmpty())) {
					hasData = true;
				}
				updateContent();
			}
			// The loading state is cleared for any home data response, even one with a non-zero
			// result.
			clearStateViews();
			break;
		case 71:
			RecommendResponse recommendData = (RecommendResponse) msg;
			if (recommendData.result == 0) {
				recommendList = recommendData.games;
				HomeCacheManager.saveRecommendData(recommendData.getRawData());
				updateRecommendations();
			}
            break;
		case 29:
            FriendListResponse2 friendData = (FriendListResponse2) msg;
            if (friendData.friends != null) {
                friendList.addAll(friendData.friends);
                updateFriendRecommendations();
            }
            break;
		default:
			break;
		}

		super.OnMessageReceived(type, msg);
	}
	
	@Override
	public void OnMessageRecvFailed(BaseMessage baseMessage, ErrorInfo info) {
        switch (baseMessage.getType()) {
        case UpdateTimeMessage.TYPE:
            // Only a failed UpdateTimeMessage changes the page; with content already drawn the
            // loading state is just removed, otherwise a failure view offers a reload.
            if (hasData) {
                clearStateViews();
            } else {
                showLoadingFailed(new HomeReloadListener(this));
            }
            break;
        default:
            break;
        }
        super.OnMessageRecvFailed(baseMessage, info);
    }
	
	@Override
	public void OnMessageSendFailed(BaseMessage msg, SendError err) {
        switch (msg.getType()) {
        case UpdateTimeMessage.TYPE:
            if (hasData) {
                clearStateViews();
            } else {
                // Send failures use the retry listener and receive failures the reload listener;
                // both resend the same requests with update time 0.
                showLoadingFailed(new HomeRetryListener(this));
            }
            break;
        default:
            break;
        }
        super.OnMessageSendFailed(msg, err);
    }
	
    @Override
    protected void onAttachedToWindow() {
        String title = String.format(
                Locale.getDefault(),
                getString(R.string.etext_title_home));
        pageHost.showTitle(HOME_PAGE_ID, title);
        super.onAttachedToWindow();
    }
}
