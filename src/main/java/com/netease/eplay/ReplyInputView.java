/*
 * Editor for replying to a post with up to 200 characters of text and up to three images. Sending
 * checks the rate gate and, for text-only replies, a minimum length. It then either sends
 * IdContentPicMessage directly or uploads the images first through ImageTaskLoader, whose callback
 * sends it. Server result codes become toasts, and a success is stored in ReplyCache for
 * PostContentView. The image fields are package-visible because the delete, add and dismiss
 * listeners edit them. A draft for the same post is restored on construction and saved again on
 * detach. In landscape, a keyboard listener added on attach and removed on detach resizes the
 * layout.
 */
package com.netease.eplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.eplay.content.ReplyContent;
import com.netease.eplay.content.ReplyDraft;
import com.netease.eplay.view.AddImageBtn;

import java.util.ArrayList;

public class ReplyInputView extends BaseStateView implements View.OnClickListener {
	/**
	 * Enforced by the input's LengthFilter, and also the starting value of remainCountText.
	 */
	static final int MAX_LENGTH = 200;
	/**
	 * Minimum trimmed length, checked only when no image is attached.
	 */
	private static final int MIN_LENGTH = 4;
	/**
	 * Number of image slots. The delete and dismiss listeners use it to bound their loops.
	 */
	static final int MAX_IMAGES = 3;
	public static final int ACTION_SEND_REPLY = 23;
	long postId;
	int floorNo;
	TextView remainCountText;
	int remainingCount = 0;
	private TextView imageCountText;
	private ResultCallback imageLayoutListener;
	private EditText contentInput;
	AddImageBtn[] imageButtons;
	private LinearLayout imageButtonLayout;
	AddImageBtn addImageButton;
	private Button sendButton;

	/**
	 * Holds Uri objects, which are cast when shown. PreviewDismissListener2 and a matching draft
	 * replace the whole list.
	 */
	ArrayList imagePaths;
	String content;
	/**
	 * Created on the first image send and reused. It is cancelled on detach.
	 */
	private ImageTaskLoader uploader;
	/**
	 * Built before each send, then given its server id when the response arrives.
	 */
	ReplyContent reply;
	/**
	 * Number of filled slots, capped at MAX_IMAGES. It is kept apart from imagePaths.size() and
	 * drives updateImageCount.
	 */
	int imageCount;
	ImageSelectDialog selectDialog;

	public ReplyInputView(Context context, ViewCallback pageCallback,
			long postId, int floorNo) {
		super(context);
		this.pageHost = pageCallback;
		this.postId = postId;
		this.floorNo = floorNo;
		initViews(context);
	}

	@SuppressLint("InflateParams")
	private void initViews(Context context) {
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.eplay_l_new_post_reply, this);
		remainCountText = (TextView) rootView.findViewById(R.id.textRemainCount);
		imageCountText = (TextView) rootView
				.findViewById(R.id.imageCountTextView);
		contentInput = (EditText) rootView.findViewById(R.id.textContent);
		sendButton = (Button) rootView.findViewById(R.id.buttonSend);
		imageButtons = new AddImageBtn[MAX_IMAGES];
		imageButtonLayout = (LinearLayout) rootView.findViewById(R.id.btnLayout);

		// The slots start hidden, and the add button is appended last so it follows the filled
		// slots.
		for (int i = 0; i < MAX_IMAGES; i++) {
			imageButtons[i] = new AddImageBtn(context, false);
			imageButtons[i].setVisibility(View.GONE);
			imageButtonLayout.addView(imageButtons[i]);
		}
		addImageButton = new AddImageBtn(context, true);
		imageButtonLayout.addView(addImageButton);
		// This must follow creation of all buttons, since it sets limits on each of them.
		updateButtonLimits(DeviceUtil.isLandscape(context));

		// The keyboard listener exists only in landscape. The attach and detach hooks register it
		// under the same condition.
		if (DeviceUtil.isLandscape(context)) {
			imageLayoutListener = new ImageLayoutListener(this);
		}

		// Each delete listener keeps its fixed slot index.
		for (int i = 0; i < imageButtons.length; i++) {
			imageButtons[i].setOnDelBtnClickListener(new ImageDeleteListener(
					this, i));
		}

		addImageButton.setOnImageClickListener(new AddImageClickListener(this));
		sendButton.setOnClickListener(this);

		contentInput
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						MAX_LENGTH) });
		contentInput.addTextChangedListener(new ReplyTextWatcher(this));

		selectDialog = new ImageSelectDialog(getContext(),
				R.style.dialog_image_preview, MAX_IMAGES);
		// When the dialog closes, its selection replaces imagePaths and the slots are redrawn.
		selectDialog.setOnDismissListener(new PreviewDismissListener2(this));
		if (DeviceUtil.isLandscape(getContext())) {
			selectDialog
					.setNumColumns(5);
		}

		remainingCount = MAX_LENGTH;
		remainCountText.setText(String.valueOf(remainingCount));
		ReplyDraft draft = ReplyCache
				.getDraft();
		// A draft for another post is ignored, and imageCount keeps its default of 0.
		if (draft == null || draft.postId != postId) {
			content = null;
			imagePaths = new ArrayList();
		} else {
			content = draft.text;
			if (content != null && content.length() != 0) {
				contentInput.setText(content);
				contentInput.setSelection(content.length());
			}
			imagePaths = draft.images;
			// At most three draft images are shown even if the draft holds more.
			imageCount = imagePaths.size() > MAX_IMAGES ? MAX_IMAGES
					: imagePaths.size();
			for (int i = 0; i < imageCount; i++) {
				imageButtons[i].setImage(((Uri) imagePaths.get(i)).toString());
			}
			// A full set of images hides the add button, matching the delete and dismiss
			// listeners.
			if (imageCount == MAX_IMAGES) {
				addImageButton.setVisibility(View.GONE);
			}
		}
		updateImageCount();

		sendButton.setText(R.string.etext_send_reply_send);
	}

	/**
	 * Sizes the input and image buttons from the screen. Landscape divides the remaining content
	 * height between the text box and the images. Portrait divides the window width into three
	 * equal columns.
	 */
	private void updateButtonLimits(boolean isLandscape) {
		if (isLandscape) {
			// Content height minus every fixed padding, margin and bar in the column gives the
			// space shared by the text box and the images.
			int totalHeight = DisplayManager.getContentSize().getHeight()
					- AppContext
							.getDimensionPixelSize(R.dimen.edimen_new_post_reply_layout_paddingTop)
					- AppContext
							.getDimensionPixelSize(R.dimen.edimen_new_post_reply_layout_paddingBottom)
					- AppContext
							.getDimensionPixelSize(R.dimen.edimen_new_post_reply_btn_marginTop)
					- AppContext
							.getDimensionPixelSize(R.dimen.edimen_new_post_reply_btn_height)
					- AppContext
							.getDimensionPixelSize(R.dimen.edimen_new_post_reply_divider_marginTop)
					- AppContext
							.getDimensionPixelSize(R.dimen.edimen_new_post_reply_divider_height)
					- AppContext
							.getDimensionPixelSize(R.dimen.edimen_new_post_reply_bottom_layout_marginTop)
					- AppContext
							.getDimensionPixelSize(R.dimen.edimen_new_post_reply_image_count_text_marginTop)
					- AppContext
							.getDimensionPixelSize(R.dimen.edimen_new_post_reply_image_count_text_reservedHeight);
			// For example, 500 px gives the text box round(215.0) = 215 and the images 285.
			int editHeight = Math.round(totalHeight * 0.43f);
			int imageSize = totalHeight - editHeight;
			ViewGroup.LayoutParams param = contentInput.getLayoutParams();
			param.height = editHeight;
			int imgMarginRight = AppContext
					.getDimensionPixelSize(R.dimen.edimen_new_post_reply_add_image_marginRight);
			for (int i = 0; i < MAX_IMAGES; i++) {
				// The button height is limited to imageSize, and -1 is passed as the first
				// argument.
				imageButtons[i].setLimit(-1, imageSize, imgMarginRight);
			}
			addImageButton.setLimit(-1, imageSize, imgMarginRight);
		} else {
			int measureWidth = DisplayManager.getWindowSize().getWidth();
			int paddingLeft = AppContext
					.getDimensionPixelSize(R.dimen.edimen_new_post_reply_bottom_layout_paddingLeft);
			int paddingRight = AppContext
					.getDimensionPixelSize(R.dimen.edimen_new_post_reply_bottom_layout_paddingRight);
			int imgMarginRight = AppContext
					.getDimensionPixelSize(R.dimen.edimen_new_post_reply_add_image_marginRight);

			// For example, 1080 wide with paddings of 40 each and margins of 20 gives 960, which
			// is 320 per column.
			int width = measureWidth - paddingLeft - paddingRight
					- imgMarginRight * 2;
			width = width / 3;
			for (int i = 0; i < MAX_IMAGES; i++) {
				// The last slot and the add button get no right margin, so the row ends flush.
				if (i == MAX_IMAGES - 1)
					imageButtons[i].setLimit(width, -1, 0);
				else
					imageButtons[i].setLimit(width, -1, imgMarginRight);
			}
			addImageButton.setLimit(width, -1, 0);
		}
	}

	/**
	 * Keyboard callback, used only in landscape. It shrinks the input and images to fit above the
	 * keyboard, then restores the saved values when the keyboard hides.
	 */
	void resizeLayout(boolean keyboardShown, int keyboardHeight) {
		if (keyboardShown) {
			int contentHeight = DisplayManager.getScreenSize().getHeight();
			// Half the gap between screen and window height is removed along with the title bar,
			// keyboard and top padding. For example, 1080 - 40 - 80 - 400 - 20 = 540.
			contentHeight = contentHeight
					- (contentHeight - DisplayManager.getWindowSize()
							.getHeight()) / 2 - DisplayManager.getTitleBarSize().getHeight()
					- keyboardHeight
					- AppContext
							.getDimensionPixelSize(R.dimen.edimen_new_post_reply_layout_paddingTop);
			int editHeight = contentHeight / 2;
			int imageSize = contentHeight - editHeight;
			// With 540 the text box gets 270 and the images get 266.
			imageSize -= 4;

			// Remember the original sizes so they can be restored later
			contentInput.setTag(contentInput.getLayoutParams().height);
			ViewGroup.LayoutParams param = contentInput.getLayoutParams();
			param.height = editHeight;
			for (int i = 0; i < MAX_IMAGES; i++) {
				imageButtons[i].resize(imageSize, imageSize);
			}
			addImageButton.resize(imageSize, imageSize);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageButtonLayout
					.getLayoutParams();
			// The original top margins are kept in the view tags, and the keyboard-hidden branch
			// reads them back.
			imageButtonLayout.setTag(layoutParams.topMargin);
			layoutParams.topMargin = 2;
			// The image row moves directly under the input; the keyboard-hidden branch puts it back
			// below view1.
			layoutParams.addRule(RelativeLayout.BELOW, contentInput.getId());
			RelativeLayout.LayoutParams sendParams = (RelativeLayout.LayoutParams) sendButton
					.getLayoutParams();
			sendButton.setTag(sendParams.topMargin);
			// The send button's top margin becomes imageSize minus its current height. For
			// example, 266 - 60 = 206.
			sendParams.topMargin = imageSize - sendButton.getHeight();
		} else {
			// Restores from the view tags only when they hold an Integer, which the keyboard-shown
			// branch stores.
			Object tag = contentInput.getTag();
			if (tag instanceof Integer) {
				ViewGroup.LayoutParams param = contentInput.getLayoutParams();
				param.height = (Integer) tag;
			}
			for (int i = 0; i < MAX_IMAGES; i++) {
				imageButtons[i].restore();
			}
			addImageButton.restore();
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageButtonLayout
					.getLayoutParams();
			tag = imageButtonLayout.getTag();
			if (tag instanceof Integer) {
				layoutParams.topMargin = (Integer) tag;
			}
			// The image row is anchored again below view1, undoing the BELOW rule set while the
			// keyboard was shown.
			layoutParams.addRule(RelativeLayout.BELOW, R.id.view1);
			RelativeLayout.LayoutParams sendParams = (RelativeLayout.LayoutParams) sendButton
					.getLayoutParams();
			tag = sendButton.getTag();
			if (tag instanceof Integer) {
				sendParams.topMargin = (Integer) tag;
			}
		}
	}

	/**
	 * The trimmed text is used both for sending and for the saved draft.
	 */
	private String getViewContent() {
		return contentInput.getText().toString().trim();
	}

	/**
	 * Chooses the count text from imageCount. A negative value shows the error text and 0 shows
	 * "none" with the limit. MAX_IMAGES shows "all", and 1 or 2 show "partial" with the count and
	 * the remaining slots (1 gives 1 and 2). Anything above the limit shows the exceeding text.
	 */
	final void updateImageCount() {
		String countText = null;
		if (imageCount < 0) {
			countText = getString(R.string.etext_send_post_or_reply_image_select_count_error);
		} else if (imageCount == 0) {
			countText = String
					.format(getString(R.string.etext_send_post_or_reply_image_select_none),
							MAX_IMAGES);
		} else if (imageCount == MAX_IMAGES) {
			countText = String
					.format(getString(R.string.etext_send_post_or_reply_image_select_all),
							MAX_IMAGES);
		} else if (imageCount > 0 && imageCount < MAX_IMAGES) {
			countText = String
					.format(getString(R.string.etext_send_post_or_reply_image_select_partial),
							imageCount, MAX_IMAGES - imageCount);
		} else {
			countText = getString(R.string.etext_send_post_or_reply_image_select_exceeding);
		}
		imageCountText.setText(countText);
	}

	@Override
	public void OnMessageReceived(int type, IncomingMessage message) {
		switch (type) {
			case IdContentPicMessage.TYPE :
				clearStateViews();
				ReplyResponse response = (ReplyResponse) message;
				// On result 0 the reply is marked posted and given its id. It is then broadcast
				// and cached for PostContentView, and the screen refreshes after a delay.
				if (response.result == 0) {
					reply.markPosted();
					reply.id = response.replyId;
					PostNotifier.notifyReplyAdded(postId, reply.getFloor());
					ReplyCache.setNewReply(reply);
					showToastResource(R.string.etoast_send_reply_success);
					refreshDelayed(false);
				} else if (response.result == 26) {
					showToastResource(R.string.etoast_send_reply_improper_reply_content);
				} else if (response.result == 23) {
					showToastResource(R.string.etoast_send_reply_reply_content_too_short);
				} else if (response.result == 25) {
					showToastResource(R.string.etoast_send_reply_send_too_fast);
				} else if (response.result == 21) {
					showToastResource(R.string.etoast_send_reply_reply_content_too_long);
				} else if (response.result == 27) {
					showToastResource(R.string.etoast_send_reply_reply_not_exist);
				} else if (response.result == 38) {
					showToastResource(R.string.etoast_send_post_or_reply_forbid);
				} else {
					showToastResource(R.string.etoast_send_reply_failed);
				}
				break;
		}
		// The superclass handler runs for every message type after the local handling.
		super.OnMessageReceived(type, message);
	}

	/**
	 * Clears the sending state, then maps the error code to the same toasts as the result codes in
	 * OnMessageReceived. It returns without calling the superclass handler.
	 */
	@Override
	public void OnMessageRecvFailed(BaseMessage message, ErrorInfo errorInfo) {
		clearStateViews();
		switch (errorInfo.getCode()) {
			case 26 :
				showToastResource(R.string.etoast_send_reply_improper_reply_content);
				break;
			case 23 :
				showToastResource(R.string.etoast_send_reply_reply_content_too_short);
				break;
			case 25 :
				showToastResource(R.string.etoast_send_reply_send_too_fast);
				break;
			case 21 :
				showToastResource(R.string.etoast_send_reply_reply_content_too_long);
				break;
			case 27 :
				showToastResource(R.string.etoast_send_reply_reply_not_exist);
				break;
			case 38 :
				showToastResource(R.string.etoast_send_post_or_reply_forbid);
				break;
			default :
				showToastResource(R.string.etoast_send_reply_failed);
				break;
		}
		return;
	}

	/**
	 * Only a failed reply send leaves the sending state, and the superclass handler then runs for
	 * all types.
	 */
	@Override
	public void OnMessageSendFailed(BaseMessage message, SendError sendError) {
		switch (message.getType()) {
			case IdContentPicMessage.TYPE :
				clearStateViews();
				break;
		}
		super.OnMessageSendFailed(message, sendError);
	}

	/**
	 * Registers the keyboard listener in landscape, pairing with the removal in
	 * onDetachedFromWindow.
	 */
	@Override
	protected void onAttachedToWindow() {
		if (DeviceUtil.isLandscape(getContext())) {
			AppSession.getInstance().addKeyboardListener(imageLayoutListener);
		}
		String title = AppContext.getString(R.string.etext_title_send_reply);
		pageHost.showTitle(ACTION_SEND_REPLY, title);
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonSend) {
			// The rate gate is checked before any validation or state change.
			if (!ReplyCache.canSend()) {
				showToastResource(R.string.etoast_send_reply_send_too_fast);
				return;
			}

			content = getViewContent();
			// Text is required only when no image is attached. For example, "abc" alone is
			// rejected as too short, but "abc" with one image passes.
			if (imagePaths.size() == 0) {
				if (content == null || content.length() == 0) {
					showToastResource(R.string.etoast_send_reply_no_content);
					return;
				}

				if (content.length() < MIN_LENGTH) {
					showToastResource(R.string.etoast_send_post_or_reply_insufficient_content);
					return;
				}
			}
			hideKeyboard();
			showSending();
			// The text-only path sends at once. The image path defers building the reply to
			// ImageUploadCallback.
			if (imagePaths.size() == 0) {
				reply = new ReplyContent(content, null, postId);
				sendMessage(new IdContentPicMessage(postId,
						floorNo, content, null));
			} else {
				// Images are uploaded first; the reply is sent once the upload finishes
				if (uploader == null) {
					uploader = new ImageTaskLoader(getContext(),
							new ImageUploadCallback(this));
				}
				// Uploads the whole imagePaths list, including entries beyond the three shown
				// slots.
				uploader.loadList(imagePaths);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (DeviceUtil.isLandscape(getContext())) {
			AppSession.getInstance().removeKeyboardListener(imageLayoutListener);
		}
		// Any upload still running is cancelled, so its callback will not send after the view is
		// gone.
		if (uploader != null) {
			uploader.cancelTask();
		}
		// A draft is saved only when ReplyCache reports no pending new reply. A successful send
		// stores one through setNewReply.
		if (!ReplyCache.hasNewReply()) {
			ReplyCache
					.saveDraft(new ReplyDraft(
							postId, imagePaths, getViewContent()));
		}
		super.onDetachedFromWindow();
	}

}
