/*
 * Lets the user compose a post of trimmed text, up to 500 characters, plus up to three images. The
 * last draft is restored from PendingPostStore on creation, and one is saved on detach when no
 * post is pending. Send checks the rate limit and content, then opens PostTypeDialog;
 * SendPostCallback sends the text at once or uploads the images first. The reply reaches
 * OnMessageReceived, which marks pendingPost sent or maps the error code to a toast. On tablets,
 * sizes come from screen dimensions, and a keyboard listener registered while attached shrinks the
 * editor and image buttons.
 */
package com.netease.eplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.content.PostDraft;
import com.netease.eplay.view.AddImageBtn;

import java.util.ArrayList;

public class NewPostReplyView extends BaseStateView implements View.OnClickListener {

    /**
     * Passed to pageHost.showTitle when the view is attached.
     */
    public static final int TAB_ID = 22;
    /**
     * Enforced by a LengthFilter on contentEdit; also the starting value of remainingCount shown
     * in remainCountView.
     */
    static final int MAX_TEXT_LENGTH = 500;
    /**
     * Number of image slots: it sizes imageButtons and caps selectedCount, so a longer selection
     * shows only its first three images.
     */
    static final int MAX_IMAGES = 3;
    /**
     * Minimum trimmed text length, checked only when no image is selected; with an image the text
     * may be empty.
     */
    private static final int MIN_TEXT_LENGTH = 4;

    /**
     * Holds Uri elements, cast to Uri for display. The whole list, not only the displayed slots,
     * goes to the uploader and into the saved draft.
     */
    @SuppressWarnings("rawtypes")
    ArrayList selectedImages;
    /**
     * min(selectedImages.size(), MAX_IMAGES); drives updateImageCount and whether the add button
     * is hidden.
     */
    int selectedCount;
    private TextView imageCountView;
    TextView remainCountView;

    private EditText contentEdit;

    private LinearLayout imageLayout;
    AddImageBtn addImageButton;
    AddImageBtn[] imageButtons;

    Button sendButton;
    ImageSelectDialog selectDialog;

    /**
     * Created only on tablets and null otherwise; attach and detach touch it under the same tablet
     * check.
     */
    private ResultCallback layoutListener;

    PostTypeDialog typeDialog;

    /**
     * Built by SendPostCallback on the first send with images and reused after that; cancelled on
     * detach.
     */
    ImageTaskLoader uploader;
    int remainingCount = 0;
    /**
     * Set just before each send. The success reply marks and saves it, and a null value turns a
     * success reply into a failure toast.
     */
    PostContent pendingPost;
    /**
     * Starts as the restored draft text, then becomes the trimmed content captured when a post
     * type is chosen; UploadCallback2 sends it as the body.
     */
    String draftText;

    public NewPostReplyView(Context context, ViewCallback pageHost) {
        super(context);

        this.pageHost = pageHost;
        initViews(context);
    }

    @SuppressLint("InflateParams")
    private void initViews(Context context) {
        int i = 0;
        // Inflated with this view as the parent, so the findViewById calls below search the new
        // children.
        LayoutInflater.from(context).inflate(R.layout.eplay_l_new_post_reply, this);
        remainCountView = (TextView) findViewById(R.id.textRemainCount);
        imageCountView = (TextView) findViewById(R.id.imageCountTextView);
        contentEdit = (EditText) findViewById(R.id.textContent);
        sendButton = (Button) findViewById(R.id.buttonSend);

        // 设置图片选择按钮
        imageButtons = new AddImageBtn[MAX_IMAGES];
        imageLayout = (LinearLayout) findViewById(R.id.btnLayout);

        // The slots start hidden and are added before the add button, so the add button always
        // comes after them in the row.
        for (i = 0; i < MAX_IMAGES; i++) {
            imageButtons[i] = new AddImageBtn(context, false);
            imageButtons[i].setVisibility(View.GONE);
            imageLayout.addView(imageButtons[i]);
        }

        addImageButton = new AddImageBtn(context, true);
        imageLayout.addView(addImageButton);

        // Tablets size by available height; other devices split the row width into three.
        applyLayoutSize(DeviceUtil.isTablet(context));

        // Tablet类型设备才需要手动调整布局大小
        if(DeviceUtil.isTablet(context)) {
            layoutListener = new NewPostReplyLayoutListener(this);
        }

        // Each remove listener carries its own slot index.
        for (i = 0; i < imageButtons.length; i++) {
            imageButtons[i].setOnDelBtnClickListener(new ImageRemoveListener(this, i));
        }
        addImageButton.setOnImageClickListener(new ImagePickerClickListener(this));

        // 发送
        sendButton.setOnClickListener(this);

        contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_TEXT_LENGTH) });
        contentEdit.addTextChangedListener(new ContentTextWatcher(this));
        selectDialog = new ImageSelectDialog(getContext(), R.style.dialog_image_preview, MAX_IMAGES);
        selectDialog.setOnDismissListener(new ImagePickerDismissListener(this));

        if (DeviceUtil.isTablet(getContext())) {
            selectDialog.setNumColumns(5);
        }

        typeDialog = new PostTypeDialog(context);
        typeDialog.setTitle(getString(R.string.etext_send_post_choose_type));
        typeDialog.setCallback(new SendPostCallback(this));

        remainingCount = MAX_TEXT_LENGTH;
        remainCountView.setText(String.valueOf(remainingCount));

        // A stored draft, when present, supplies both the text and the image list; otherwise
        // everything starts empty.
        PostDraft pending = PendingPostStore.takeDraft();

        if (pending != null) {
            draftText = pending.text;

            // Null or empty text leaves the field alone; otherwise the cursor is placed at the end
            // of the restored text.
            if (draftText != null && draftText.length() != 0) {
                contentEdit.setText(draftText);
                contentEdit.setSelection(draftText.length());
            }

            selectedImages = pending.images;
            // Same cap as the dismiss listener: a draft with five images fills three slots, and
            // the add button is hidden below.
            selectedCount = selectedImages.size() > MAX_IMAGES ? MAX_IMAGES : selectedImages.size();
            for (i = 0; i < selectedCount; i++) {
                imageButtons[i].setImage(((Uri) selectedImages.get(i)).toString());
            }
            if (selectedCount == MAX_IMAGES) {
                addImageButton.setVisibility(View.GONE);
            }
        } else {
            draftText = null;
            selectedImages = new ArrayList();
            selectedCount = 0;
        }

        // Runs in both branches, so the count text matches the restored or empty selection.
        updateImageCount();

        sendButton.setText(R.string.etext_send_post_send);
    }

    /**
     * Reached through NewPostReplyLayoutListener on tablets. Showing saves each original size in
     * the view's tag before shrinking. Hiding restores only where a saved Integer is found, so a
     * hide before any show leaves sizes unchanged.
     */
    void applyKeyboardLayout(boolean show, int keyboardHeight) {
        // 软键盘弹出时压缩输入框和图片按钮，收起时恢复原布局
        if (show) {
            int displayHeight = DisplayManager.getScreenSize().getHeight();
            // Space above the keyboard: screen height, minus half the screen-to-window gap, the
            // title bar, the keyboard and the top padding. E.g. 1600 - (1600 - 1200)/2 - 100 - 600
            // - 40 = 660, giving 330 for the editor and 660 - 330 - 4 = 326 per image button.
            int availableH = displayHeight - (displayHeight - DisplayManager.getWindowSize().getHeight()) / 2
                    - DisplayManager.getTitleBarSize().getHeight() - keyboardHeight
                    - AppContext.getDimensionPixelSize(R.dimen.edimen_new_post_reply_layout_paddingTop);
            int textContentH = availableH / 2;
            int imageSize = availableH - textContentH - 4;

            contentEdit.setTag(Integer.valueOf(contentEdit.getLayoutParams().height));
            contentEdit.getLayoutParams().height = textContentH;
            for (int i = 0; i < MAX_IMAGES; i++) {
                imageButtons[i].resize(imageSize, imageSize);
            }
            addImageButton.resize(imageSize, imageSize);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageLayout.getLayoutParams();
            imageLayout.setTag(Integer.valueOf(layoutParams.topMargin));
            // While the keyboard is up the image row sits 2 px under the editor; hiding re-anchors
            // it below R.id.view1.
            layoutParams.topMargin = 2;
            layoutParams.addRule(RelativeLayout.BELOW, contentEdit.getId());

            RelativeLayout.LayoutParams sendParams = (RelativeLayout.LayoutParams) sendButton.getLayoutParams();
            sendButton.setTag(Integer.valueOf(sendParams.topMargin));
            // Top margin is the image size minus the button's current height, e.g. 326 - 80 = 246.
            sendParams.topMargin = imageSize - sendButton.getHeight();

        } else {
            Object editTag = contentEdit.getTag();
            if (editTag instanceof Integer) {
                contentEdit.getLayoutParams().height = (Integer) editTag;
            }
            for (int i = 0; i < MAX_IMAGES; i++) {
                imageButtons[i].restore();
            }
            addImageButton.restore();

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageLayout.getLayoutParams();
            Object layoutTag = imageLayout.getTag();
            if (layoutTag instanceof Integer) {
                layoutParams.topMargin = (Integer) layoutTag;
            }
            layoutParams.addRule(RelativeLayout.BELOW, R.id.view1);

            RelativeLayout.LayoutParams sendParams = (RelativeLayout.LayoutParams) sendButton.getLayoutParams();
            Object sendTag = sendButton.getTag();
            if (sendTag instanceof Integer) {
                sendParams.topMargin = (Integer) sendTag;
            }
        }
    }

    private void applyLayoutSize(boolean useKeyboardLayout) {
        if (useKeyboardLayout) {
            int screenHeight = DisplayManager.getContentSize().getHeight();
            int paddingTop = AppContext.getDimensionPixelSize(R.dimen.edimen_new_post_reply_layout_paddingTop);
            int paddingBottom = AppContext.getDimensionPixelSize(R.dimen.edimen_new_post_reply_layout_paddingBottom);
            int btnMarginTop = AppContext.getDimensionPixelSize(R.dimen.edimen_new_post_reply_btn_marginTop);
            int btnHeight = AppContext.getDimensionPixelSize(R.dimen.edimen_new_post_reply_btn_height);
            int dividerMarginTop = AppContext.getDimensionPixelSize(R.dimen.edimen_new_post_reply_divider_marginTop);
            int dividerHeight = AppContext.getDimensionPixelSize(R.dimen.edimen_new_post_reply_divider_height);
            int bottomLayoutMarginTop = AppContext.getDimensionPixelSize(R.dimen.edimen_new_post_reply_bottom_layout_marginTop);
            int imageCountTextMarginTop = AppContext.getDimensionPixelSize(R.dimen.edimen_new_post_reply_image_count_text_marginTop);
            int imageCountTextHeight = AppContext.getDimensionPixelSize(R.dimen.edimen_new_post_reply_image_count_text_reservedHeight);
            // Content height minus every fixed padding, margin and reserved height on the page;
            // the rest is shared by the editor and the image buttons.
            int allH = screenHeight - paddingTop - paddingBottom - btnMarginTop - btnHeight - dividerMarginTop - dividerHeight - bottomLayoutMarginTop
                    - imageCountTextMarginTop - imageCountTextHeight;

            // 43% of allH, rounded, becomes the editor's height, and the remainder is the height
            // limit for every image button; e.g. allH 1000 gives 430 and 570.
            int imageContainerH = Math.round(allH * 0.43F);
            int textContentH = allH - imageContainerH;

            ViewGroup.LayoutParams params = contentEdit.getLayoutParams();
            params.height = imageContainerH;
            int marginRight = AppContext.getDimensionPixelSize(R.dimen.edimen_new_post_reply_add_image_marginRight);
            for (int i = 0; i < MAX_IMAGES; i++) {
                imageButtons[i].setLimit(-1, textContentH, marginRight);
            }
            addImageButton.setLimit(-1, textContentH, marginRight);

        } else {
            int screenWidth = DisplayManager.getWindowSize().getWidth();
            int paddingLeft = AppContext.getDimensionPixelSize(R.dimen.edimen_new_post_reply_bottom_layout_paddingLeft);
            int paddingRight = AppContext.getDimensionPixelSize(R.dimen.edimen_new_post_reply_bottom_layout_paddingRight);
            int margin = AppContext.getDimensionPixelSize(R.dimen.edimen_new_post_reply_add_image_marginRight);
            // Three buttons and two gaps fill the row, e.g. (1080 - 40 - 40 - 2*20) / 3 = 320;
            // integer division drops any remainder.
            int buttonWidth = (screenWidth - paddingLeft - paddingRight - (margin * 2)) / 3;
            for (int i = 0; i < MAX_IMAGES; i++) {
                // The last slot gets no right margin, and neither does the add button below.
                if (i == MAX_IMAGES - 1) {
                    imageButtons[i].setLimit(buttonWidth, -1, 0);
                } else {
                    imageButtons[i].setLimit(buttonWidth, -1, margin);
                }
            }
            addImageButton.setLimit(buttonWidth, -1, 0);
        }
    }

    /**
     * Trimmed text, used for validation, the draft saved on detach and the post body.
     */
    final String getViewContent() {
        return contentEdit.getText().toString().trim();
    }

    final void updateImageCount() {
        // 设置当前已选择的图片数量以及剩余数量的文本
        String content = null;

        // Negative, none, full, partial and above MAX_IMAGES each get their own string.
        if (selectedCount < 0) {
            content = getString(R.string.etext_send_post_or_reply_image_select_count_error);

        } else if (selectedCount == 0) {
            content = String.format(getString(R.string.etext_send_post_or_reply_image_select_none), MAX_IMAGES);

        } else if (selectedCount == MAX_IMAGES) {
            content = String.format(getString(R.string.etext_send_post_or_reply_image_select_all), MAX_IMAGES);

        } else if ((selectedCount > 0) && (selectedCount < MAX_IMAGES)) {
            int remain = MAX_IMAGES - selectedCount;
            // For example, one selected image formats as (1, 2).
            content = String.format(getString(R.string.etext_send_post_or_reply_image_select_partial), selectedCount, remain);

        } else {
            content = getString(R.string.etext_send_post_or_reply_image_select_exceeding);
        }

        imageCountView.setText(content);
    }

    @Override
    public void OnMessageReceived(int type, IncomingMessage msg) {
        switch (type) {
            // Only the post send reply is handled here; every type still reaches super afterwards.
            case ContentPicMessage.TYPE: {
                clearStateViews();

                PostReplyMessage replyMessage = (PostReplyMessage) msg;
                int code = replyMessage.result;
                // Result 0 is success, but it needs a pendingPost to record; without one the
                // failure toast is shown.
                if (code == 0) {
                    if (pendingPost != null) {
                        // The post gets its sent state and server id before listeners are notified
                        // and it is saved.
                        pendingPost.markSent();
                        pendingPost.status = pendingPost.sentState;
                        pendingPost.postId = replyMessage.postId;

                        PostNotifier.notifyRefresh();
                        PostNotifier.notifyPostCreated(pendingPost);
                        PendingPostStore.savePost(pendingPost);
                        showToastResource(R.string.etoast_send_post_success);

                        // When the previous view is the post list this page refreshes after a
                        // delay; otherwise the current tab switches to the BBS state.
                        if (Navigator.getPreviousView() instanceof PostListView) {
                            refreshDelayed(false);
                        } else {
                            AppSession.getInstance().setCurrentTab(EplayDialog.STATE_BBS);
                        }
                    } else {
                        showToastResource(R.string.etoast_send_post_failed);
                    }
                    break;
                }

                // Codes map to toasts as in OnMessageRecvFailed, so a change to one table belongs
                // in both. Code 14 also makes the type dialog reload.
                if (code == 26) {
                    showToastResource(R.string.etoast_send_post_improper_post_content);
                } else if (code == 14) {
                    showToastResource(R.string.etoast_send_post_post_type_not_exist);
                    typeDialog.reloadTypes(true);
                } else if (code == 23) {
                    showToastResource(R.string.etoast_send_post_post_content_too_short);
                } else if (code == 25) {
                    showToastResource(R.string.etoast_send_post_send_too_fast);
                } else if (code == 21) {
                    showToastResource(R.string.etoast_send_post_post_content_too_long);
                } else if (code == 27) {
                    showToastResource(R.string.etoast_send_post_post_not_exist);
                }  else if (code == 38) {
                    showToastResource(R.string.etoast_send_post_or_reply_forbid);
                } else {
                    showToastResource(R.string.etoast_send_post_failed);
                }
                break;
            }
        }
        super.OnMessageReceived(type, msg);
    }

    @Override
    public void OnMessageRecvFailed(BaseMessage msg, ErrorInfo error) {
        // The sending state is cleared first, whatever the error.
        clearStateViews();

        switch(error.getCode()) {
            case 26: {
                showToastResource(R.string.etoast_send_post_improper_post_content);
                break;
            }

            case 14: {
                showToastResource(R.string.etoast_send_post_post_type_not_exist);
                typeDialog.reloadTypes(true);
                break;
            }
            case 23: {
                showToastResource(R.string.etoast_send_post_post_content_too_short);
                break;
            }
            case 25: {
                showToastResource(R.string.etoast_send_post_send_too_fast);
                break;
            }

            case 21: {
                showToastResource(R.string.etoast_send_post_post_content_too_long);
                break;
            }

            case 27: {
                showToastResource(R.string.etoast_send_post_post_not_exist);
                break;
            }

            case 38: {
                showToastResource(R.string.etoast_send_post_or_reply_forbid);
                break;
            }

            default: {
                showToastResource(R.string.etoast_send_post_failed);
                break;
            }
        }
    }

    @Override
    public void OnMessageSendFailed(BaseMessage msg, SendError error) {
        // Only a failed post send clears the sending state; other types go straight to super.
        switch (msg.getType()) {
            case ContentPicMessage.TYPE: {
                clearStateViews();
                break;
            }
        }
        super.OnMessageSendFailed(msg, error);
    }

    @Override
    protected void onAttachedToWindow() {
        // layoutListener exists only on tablets, so registration uses the same check.
        if(DeviceUtil.isTablet(getContext())) {
            AppSession.getInstance().addKeyboardListener(layoutListener);
        }

        String pageTitle = getString(R.string.etext_title_send_post);
        pageHost.showTitle(TAB_ID, pageTitle);

        super.onAttachedToWindow();
    }

    @SuppressLint({ "NewApi", "InlinedApi", "RtlHardcoded" })
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonSend) {
            // Check send too fast
            if (!PendingPostStore.isExpired()) {
                // Refused while PendingPostStore reports that the last send has not expired.
                showToastResource(R.string.etoast_send_post_send_too_fast);
                return;
            }

            String content = getViewContent();
            // Text rules apply only without images: empty text gets one toast, and e.g. "abc" (3 <
            // 4) gets the too-short toast.
            if (selectedImages.size() == 0) {
                if (content.length() == 0) {
                    showToastResource(R.string.etoast_send_post_no_content);
                    return;
                }

                if (content.length() < MIN_TEXT_LENGTH) {
                    showToastResource(R.string.etoast_send_post_or_reply_insufficient_content);
                    return;
                }
            }

            // 发送时的一些预处理
            hideKeyboard();

            // show dialog
            if (PostTypeDialog.isTypesReady()) {
                // Reached once the post types are loaded; the keyboard has already been hidden.
                int x = 0, y = 0;

                if(DeviceUtil.isTablet(getContext())) {
                    // Tablets place the popup from a task posted 200 ms later.
                    postDelayed(new PopupPositionTask(this), 200);

                } else {
                    Rect buttonFrame = new Rect();
                    sendButton.getGlobalVisibleRect(buttonFrame);
                    // Puts the dialog's right edge at the button's right edge and its top at the
                    // button's bottom. For example, right 1000, bottom 300 and width 400 give x
                    // 600 and y 300.
                    x = buttonFrame.right - typeDialog.getWidth();
                    y = buttonFrame.bottom;

                    // Room below the button inside the window, e.g. 1200 - 50 - 300 = 850.
                    final int dialogMaxAvailableHeight = DisplayManager.getWindowSize().getHeight() - DisplayManager.getStatusBarSize().getHeight() - y;
                    typeDialog.setMaxHeight(dialogMaxAvailableHeight);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        typeDialog.showAtLocation(sendButton, Gravity.TOP | Gravity.LEFT, x, y);
                    } else {
                        typeDialog.showAtLocation(sendButton, Gravity.START | Gravity.TOP, x, y);
                    }
                }
            } else {
                // Types not ready: a reload is requested and a toast shown, and the user has to
                // press send again.
                typeDialog.reloadTypes(false);
                showToastResource(R.string.etoast_send_post_get_type_failed);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if(DeviceUtil.isTablet(getContext())) {
            AppSession.getInstance().removeKeyboardListener(layoutListener);
        }

        // Cancels any upload still running.
        if (uploader != null) {
            uploader.cancelTask();
        }

        // The draft keeps the full image list and the trimmed text, and is saved only when the
        // store holds no pending post.
        if (!PendingPostStore.hasPendingPost()) {
            PendingPostStore.saveDraft(new PostDraft(selectedImages, getViewContent()));
        }
        super.onDetachedFromWindow();
    }

}
