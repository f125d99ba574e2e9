/*
 * Hosts the community pages in a dialog made of a title bar, four tab buttons and a container into
 * which Navigator swaps pages. onCreate inflates and wires the views. onStart registers listeners,
 * initialises Navigator on the container and requests the unread count, and onStop removes the
 * listeners and resets Navigator. showWithTab goes through show first so these views exist before
 * a tab is selected. keyboardShown and lastKeyboardHiddenAt are written by TouchStateListener and
 * read here and by BackKeyListener, so back presses and touches close the keyboard first.
 */
package com.netease.eplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.content.SelfInfo;

public class EplayDialog extends HideableDialog
        implements View.OnClickListener, ViewCallback,
        MessageListener {
    /**
     * Tab states passed to showWithTab. The two-digit detail states highlight their parent tab (21
     * the BBS tab, 31 the friend tab) but open a different page. STATE_NONE means no tab is
     * highlighted yet.
     */
    public static final int STATE_NONE = -1;
    public static final int STATE_HOME = 1;
    public static final int STATE_BBS = 2;
    public static final int STATE_BBS_DETAIL = 21;
    public static final int STATE_FRIEND = 3;
    public static final int STATE_FRIEND_DETAIL = 31;
    public static final int STATE_USER = 4;

    private Activity activity;
    
    private ImageButton returnButton;
    private ImageButton closeButton;

    private FrameLayout containerLayout;
    
    private FrameLayout homeTab;
    private FrameLayout bbsTab;
    private FrameLayout friendTab;
    private FrameLayout userTab;

    private ImageView userAvatar;
    
    private ImageView friendIndicator;
    private ImageView userIndicator;
    
    private TextView titleText;
    private ImageView titleImage;
    private TextView leftTitle;
    
    /**
     * currentTab only ever holds the four top-level states or STATE_NONE, because
     * updateTabSelection is never given a detail state. currentMode is the last mode passed to
     * showTitle and decides what a click on the title image does.
     */
    private int currentTab;
    private int currentMode;

    Button rightButton;
    TopicPopup topicPopup;
    
    /**
     * Shared with BackKeyListener and TouchStateListener. lastKeyboardHiddenAt stays 0 until the
     * keyboard first hides, which lets the first back press through the debounce.
     */
    boolean keyboardShown;
    long lastKeyboardHiddenAt;
    
    /**
     * Non-null only while waiting for login. ProfileLoadCallback clears it after running, and
     * onStop removes it from LoginManager.
     */
    ActionCallback profileCallback;
    
    private View headDivider;

    private ResultCallback keyboardListener;
    
    public EplayDialog(Context context) {
        super(context);
        initialize(context);
    }

    public EplayDialog(Context context, int theme) {
        super(context, theme);
        initialize(context);
    }

    /**
     * The context must be an Activity or the cast throws. It is kept for inflating the layout and
     * building the topic popup.
     */
    private void initialize(Context context) {
        setCanceledOnTouchOutside(false);
        
        activity = (Activity)context;
        currentTab = STATE_NONE;
        keyboardShown = false;
        keyboardListener = new TouchStateListener(this);
    }
    
    /**
     * Highlights a tab and opens its root page. The BBS case also hides the topic popup, so this
     * must run after onCreate has built it. BBS_DETAIL reopens the post list without touching the
     * popup, and an unknown value falls back to home.
     */
    private void selectTab(int tab) {
        switch (tab) {
        case STATE_HOME:
            updateTabSelection(STATE_HOME);
            Navigator.showHomePage();
            break;

        case STATE_BBS:
            updateTabSelection(STATE_BBS);
            topicPopup.hide(true);
            Navigator.showPostList(0);
            break;

        case STATE_BBS_DETAIL:
            updateTabSelection(STATE_BBS);
            Navigator.showPostList(0);
            break;
            
        case STATE_FRIEND:
            updateTabSelection(STATE_FRIEND);
            Navigator.showFriendList();
            break;
            
        case STATE_FRIEND_DETAIL:
            updateTabSelection(STATE_FRIEND);
            Navigator.showFriendSearch();
            break;

        case STATE_USER:
            updateTabSelection(STATE_USER);
            Navigator.showUserInfo(true);
            break;

        default:
            updateTabSelection(STATE_HOME);
            Navigator.showHomePage();
            break;
        }
    }
    
    /**
     * Deselects the old tab view and selects the new one. getTabLayout returns null for
     * STATE_NONE, so the first call only selects. Example: currentTab -1 and tab 2 selects bbsTab
     * and sets currentTab to 2, and a second call with 2 returns at once.
     */
    private void updateTabSelection(int tab) {
        if (tab == currentTab) {
            return;
        }
        
        FrameLayout tabLayout = getTabLayout(currentTab);
        if (tabLayout != null) {
            tabLayout.setSelected(false);
        }
        
        tabLayout = getTabLayout(tab);
        if (tabLayout != null) {
            tabLayout.setSelected(true);
        }
        
        currentTab = tab;
    }
    
    /**
     * Only the four top-level states map to a view, and any other value gives null.
     */
    private FrameLayout getTabLayout(int tab) {
        FrameLayout result = null;
        
        switch (tab) {
        case STATE_HOME:
            result = homeTab;
            break;
            
        case STATE_BBS:
            result = bbsTab;
            break;
            
        case STATE_FRIEND:
            result = friendTab;
            break;

        case STATE_USER:
            result = userTab;
            break;
        }
        
        return result;
    }

    /**
     * Shows the one-time first-login prompt for the current user. It does nothing without self
     * info, when the prompt is already recorded for this user id, or while the dialog is not
     * showing or is paused by DialogManager. The id is marked only after the prompt is shown, so a
     * skipped call can succeed later.
     */
    final void showFirstLoginDialog() {
        SelfInfo info = FriendManager.getSelfInfo();
        
        if (info == null || HomeCacheManager.isFirstLoginShown(info.userId)
                || !isShowing() || isPaused()) {
            return;
        }
        
        ConfirmDialog dialog = new ConfirmDialog(getContext(), R.style.dialog_first_login);
        // The dismiss listener opens the profile editor if the prompt was confirmed.
        dialog.setOnDismissListener(new FirstLoginDismissListener(this));
        dialog.show();
        
        HomeCacheManager.markFirstLoginShown(info.userId);
    }

    @Override
    public void OnMessageReceived(int type, IncomingMessage message) {
        switch (type) {
        // Message 22 refreshes friendIndicator from FriendManager's pending-notice state rather
        // than from the message contents. Types 22 and 100 are registered in onStart, and the
        // TypeMessage101 case handles the request onStart sends with this dialog as listener.
        case 22:
            updateFriendIndicator(false);
            break;

        case 100:
            NoticeResponse notice = (NoticeResponse)message;
            // This only ever turns userIndicator on. updateUserIndicator is what turns it off.
            if (notice.status == 1) {
                userIndicator.setVisibility(ImageView.VISIBLE);
            }
            break;

        case TypeMessage101.TYPE:
            UnreadCountResponse unread = (UnreadCountResponse)message;
            // The count is stored first so that updateUserIndicator reads the new value.
            FriendManager.setDynamicCount(unread.count);
            updateUserIndicator();
            break;
        }
    }

    @Override
    public void OnMessageRecvFailed(BaseMessage message, ErrorInfo info) {
        // Failures are only logged with the task id, and the indicators keep their current state.
        Logger.warn(4, "Recv message failed (" + message.getTaskId() + ")");
    }

    @Override
    public void OnMessageSendFailed(BaseMessage message, SendError error) {
        Logger.warn(4, "Send message failed (" + message.getTaskId() + ")");
    }
    
    /**
     * super.show() goes through HideableDialog, which registers with DialogManager, and on the
     * first show Dialog runs onCreate and then onStart. That way the tabs, the topic popup and
     * Navigator all exist before selectTab uses them.
     */
    public void showWithTab(int tab) {
        super.show();
        selectTab(tab);
    }
    
    /**
     * Lays out the title bar for the page's mode with title as the title. It records the mode
     * for title-image clicks.
     */
    @Override
    public void showTitle(int mode, String title) {
        try {
            // On small screens the post-list title goes to leftTitle. Every other mode, and every
            // mode on large screens, uses titleText.
            if (!DeviceUtil.isLargeScreen(getContext())) {
                if (mode == PostListView.POST_LIST_TITLE_ID) {
                    leftTitle.setText(title);
                } else {
                    titleText.setText(title);
                }
            } else {
                titleText.setText(title);
            }

            // Update button states
            if (Navigator.getDepth() <= 1) {
                returnButton.setVisibility(View.GONE);
            } else {
                returnButton.setVisibility(View.VISIBLE);
            }

            switch (mode) {
            case PostListView.POST_LIST_TITLE_ID:
                if (DeviceUtil.isLargeScreen(getContext())) {
                    titleText.setVisibility(View.VISIBLE);
                    leftTitle.setVisibility(View.GONE);
                } else {
                    titleText.setVisibility(View.GONE);
                    leftTitle.setVisibility(View.VISIBLE);
                }
                titleImage.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                break;

            case UserInfoView.TAB_ID:
                titleText.setVisibility(View.VISIBLE);
                leftTitle.setVisibility(View.GONE);

                // The edit image appears unless photo, sex and user-name changes are all disabled.
                // If any one of them is allowed, it stays visible.
                boolean allToDisable = (AppSession.getInstance().getConfig().disablePhotoModify
                        && AppSession.getInstance().getConfig().disableSexModify
                        && AppSession.getInstance().getConfig().disableUserNameModify);

                if (allToDisable) {
                    titleImage.setVisibility(View.GONE);
                } else {
                    titleImage.setVisibility(View.VISIBLE);
                    titleImage.setImageDrawable(AppContext.getDrawable(R.drawable.eplay_info_edit));
                }
                rightButton.setVisibility(View.GONE);
                break;

            // In this mode a click on the title image opens friend search, through currentMode in
            // onClick.
            case FriendListPage.FRIEND_TITLE_TYPE:
                titleText.setVisibility(View.VISIBLE);
                leftTitle.setVisibility(View.GONE);
                titleImage.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.GONE);
                titleImage.setImageDrawable(AppContext.getDrawable(R.drawable.eplay_friend_search));
                break;

            default:
                titleText.setVisibility(View.VISIBLE);
                leftTitle.setVisibility(View.GONE);
                titleImage.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
                break;
            }

            // Show or hide the head divider
            if (DeviceUtil.isLargeScreen(getContext())) {
                switch (mode) {
                case PostListView.POST_LIST_TITLE_ID:
                case PostContentView.ACTION_POST_CONTENT:
                case NewPostReplyView.TAB_ID:
                case ReplyInputView.ACTION_SEND_REPLY:
                case RefinedPostListView.REFINED_TITLE_ID:
                case FriendRecommendView.FRIEND_RECOMMEND_TYPE:
                case FriendRequestView.FRIEND_REQUEST_TYPE:
                case UserDiscussView.TITLE_REQUEST_CODE:
                case UserLikeListView.PAGE_ID:
                case PhotoSelectView.ACTION_PHOTO_SELECT:
                case MyNewsView.TITLE_TYPE:
                case AgreementView.ERROR_CODE:
                case CommunityRulePage.TITLE_TYPE:
                    headDivider.setVisibility(View.VISIBLE);
                    break;

                case FriendListPage.FRIEND_TITLE_TYPE:
                    // On the friend list the divider is hidden while a friend notice is pending.
                    if (FriendManager.hasNotice()) {
                        headDivider.setVisibility(View.GONE);
                    } else {
                        headDivider.setVisibility(View.VISIBLE);
                    }
                    break;

                default:
                    headDivider.setVisibility(View.GONE);
                    break;
                }
            }

            // Set last, so if anything above throws, the catch logs the exception and currentMode
            // keeps the previous mode while the title bar may be partly updated.
            currentMode = mode;
            
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
    
    @Override
    public void updateFriendIndicator(boolean seen) {
        // Once seen, friendIndicator is hidden. Otherwise it shows only while a notice is pending.
        if (seen) {
            friendIndicator.setVisibility(ImageView.INVISIBLE);
        } else {
            if (FriendManager.hasNotice()) {
                friendIndicator.setVisibility(ImageView.VISIBLE);
            } else {
                friendIndicator.setVisibility(ImageView.INVISIBLE);
            }
        }
    }
    
    @Override
    public void updateUserIndicator() {
        // Any non-zero count, negative included, shows userIndicator.
        if (FriendManager.getDynamicCount() != 0) {
            userIndicator.setVisibility(ImageView.VISIBLE);
        } else {
            userIndicator.setVisibility(ImageView.INVISIBLE);
        }
    }

    @Override
    public void updateAvatar() {
        // Nothing changes until self info is available. ProfileLoadCallback calls this again after
        // login.
        SelfInfo info = FriendManager.getSelfInfo();
        if (info != null) {
            ImageLoadUtil.display(0, info.photo, userAvatar);
        }
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        
        try {
            // While the keyboard is shown, the return button closes it instead of navigating,
            // matching how BackKeyListener treats back presses.
            if (id == R.id.imageReturn) {
                if (keyboardShown) {
                    // Close the keyboard
                    InputMethodManager imm = (InputMethodManager)AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                    
                } else {
                    Navigator.goBack();
                }

            } else if (id == R.id.imageClose) {
                dismiss();

            } else if (id == R.id.homeLayout) {
                // Tapping the active tab on its root page does nothing. Tapping it on a deeper
                // page calls selectTab again to reopen that tab's root page.
                if (currentTab != STATE_HOME || Navigator.getDepth() > 1) {
                    selectTab(STATE_HOME);
                }

            } else if (id == R.id.bbsLayout) {
                if (currentTab != STATE_BBS || Navigator.getDepth() > 1) {
                    selectTab(STATE_BBS);
                }

            } else if (id == R.id.friendLayout) {
                if (currentTab != STATE_FRIEND || Navigator.getDepth() > 1) {
                    selectTab(STATE_FRIEND);
                }

            } else if (id == R.id.userLayout) {
                if (currentTab != STATE_USER || Navigator.getDepth() > 1) {
                    selectTab(STATE_USER);
                }

            } else if (id == R.id.imageTitle) {
                // The title image acts only while online and only in the friend-list or user-info
                // modes. In other modes the click is ignored.
                if (LoginManager.getInstance().isOnline()) {
                    if (currentMode == FriendListPage.FRIEND_TITLE_TYPE) {
                        Navigator.showFriendSearch();
                    } else if (currentMode == UserInfoView.TAB_ID) {
                        Navigator.showUserInfoEdit();
                    }
                }
            }
            
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
    
    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout_ attributes are not applied. The
        // lint warning about this is suppressed above.
        final View wrapper = LayoutInflater.from(activity).inflate(R.layout.eplay_l_eplay, null);
        setContentView(wrapper);

        returnButton = (ImageButton)wrapper.findViewById(R.id.imageReturn);
        closeButton = (ImageButton)wrapper.findViewById(R.id.imageClose);
        
        homeTab = (FrameLayout)wrapper.findViewById(R.id.homeLayout);
        bbsTab = (FrameLayout)wrapper.findViewById(R.id.bbsLayout);
        friendTab = (FrameLayout)wrapper.findViewById(R.id.friendLayout);
        userTab = (FrameLayout)wrapper.findViewById(R.id.userLayout);
        
        userAvatar = (ImageView)wrapper.findViewById(R.id.userView);

        titleText = (TextView)wrapper.findViewById(R.id.textTitle);
        titleImage = (ImageView)wrapper.findViewById(R.id.imageTitle);
        leftTitle = (TextView)wrapper.findViewById(R.id.textTitleLeft);
        rightButton = (Button)wrapper.findViewById(R.id.buttonTitleRight);
        
        friendIndicator = (ImageView)wrapper.findViewById(R.id.indicatorView1);
        userIndicator = (ImageView)wrapper.findViewById(R.id.indicatorView2);

        headDivider = wrapper.findViewById(R.id.head_divider);
        containerLayout = (FrameLayout)wrapper.findViewById(R.id.containerLayout);
        
        // Both indicators take their margins and size from DisplayManager at runtime, overriding
        // the XML values. Their layout params must be FrameLayout's or the cast throws.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)friendIndicator.getLayoutParams();
        ImageSize imgSize = DisplayManager.getIndicatorMargin();
        lp.rightMargin = imgSize.getWidth();
        lp.topMargin = imgSize.getHeight();
        imgSize = DisplayManager.getIndicatorSize();
        lp.width = imgSize.getWidth();
        lp.height = imgSize.getHeight();
        friendIndicator.setLayoutParams(lp);
        
        lp = (FrameLayout.LayoutParams)userIndicator.getLayoutParams();
        imgSize = DisplayManager.getIndicatorMargin();
        lp.rightMargin = imgSize.getWidth();
        lp.topMargin = imgSize.getHeight();
        imgSize = DisplayManager.getIndicatorSize();
        lp.width = imgSize.getWidth();
        lp.height = imgSize.getHeight();
        userIndicator.setLayoutParams(lp);

        // The avatar takes only its size from DisplayManager, and its margins stay as inflated.
        lp = (FrameLayout.LayoutParams)userAvatar.getLayoutParams();
        imgSize = DisplayManager.getAvatarSize();
        lp.width = imgSize.getWidth();
        lp.height = imgSize.getHeight();
        userAvatar.setLayoutParams(lp);
        
        returnButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        
        homeTab.setOnClickListener(this);
        bbsTab.setOnClickListener(this);
        userTab.setOnClickListener(this);
        friendTab.setOnClickListener(this);

        titleImage.setOnClickListener(this);
        // The right button toggles the topic dropdown, and TopicCallback reacts when the popup
        // closes or a topic is picked.
        rightButton.setOnClickListener(new TopicDropdownClickListener(this));

        setOnKeyListener(new BackKeyListener(this));
        
        // Initialize the dropdown view
        topicPopup = new TopicPopup(activity);
        // The popup is capped at half the dialog height reported by DisplayManager.
        topicPopup.setMaxHeight(DisplayManager.getDialogSize().getHeight() / 2);
        topicPopup.setListener(new TopicCallback(this));
    }

    @Override
    protected void onStart() {
        // Listen to the keyboard
        AppSession.getInstance().addKeyboardListener(keyboardListener);
        
        // These two message types reach OnMessageReceived until onStop unregisters this dialog.
        AsyncTaskManager.getInstance().register(22, this);
        AsyncTaskManager.getInstance().register(100, this);
        
        // Init the navigator
        Navigator.init(this, containerLayout);
        // The indicators are first set from cached FriendManager state, then set again when the
        // unread-count reply arrives.
        updateFriendIndicator(false);
        updateUserIndicator();

        AsyncTaskManager.getInstance().send(new TypeMessage101(1), this);

        // Load the avatar
        if (LoginManager.getInstance().isLoggedIn()) {
            updateAvatar();

            // Check first login once shown: isShowing() turns true only after onStart
            containerLayout.post(new FirstLoginCheckRunnable(this));

        } else {
            // Before login, the avatar and the first-login prompt wait for ProfileLoadCallback.
            // The callback is created once and reused if onStart runs again before it fires.
            if (profileCallback == null) {
                profileCallback = new ProfileLoadCallback(this);
            }
            LoginManager.getInstance().addCallback(profileCallback);
        }
        
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Remove the keyboard listener
        AppSession.getInstance().removeKeyboardListener(keyboardListener);
        
        AsyncTaskManager.getInstance().unregister(this);
        
        // Clear the callback
        if (profileCallback != null) {
            // The callback is removed but the field is not cleared, so a later onStart reuses the
            // same instance.
            LoginManager.getInstance().removeCallback(profileCallback);
        }
        
        // Resetting Navigator here lets the next onStart start with a fresh init on the container.
        Navigator.reset();
        
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hide the keyboard if it is displayed
        if (keyboardShown) {
            // While the keyboard is shown, any touch only closes it and is consumed.
            InputMethodManager imm = (InputMethodManager)AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            return true;
        }
        
        // Disable the touch event outside of the dialog
        int x = (int)event.getX();
        int y = (int)event.getY();
        ImageSize dialogSize = DisplayManager.getDialogSize();
        int height = dialogSize.getHeight();
        int width = dialogSize.getWidth();
        if (x >= 0 && x <= width && y >= 0 && y <= height) {
            return super.onTouchEvent(event);
        }
        
        return true;
    }
}
