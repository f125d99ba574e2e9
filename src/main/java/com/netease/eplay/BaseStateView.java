/*
 * Base page that lays one state overlay (sending, loading, load failed or empty) over its content
 * view, and handles network messages and toasts for subclasses. Each overlay is inflated once,
 * kept, and re-added as an extra child. A flag per overlay records which one is showing, and every
 * show method calls clearStateViews first, so at most one is up. Messages go out through
 * AsyncTaskManager with the page as listener. Detaching cancels them, unregisters the page and
 * hides the keyboard.
 */
package com.netease.eplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.eplay.view.CustomToast;

import java.util.GregorianCalendar;

public abstract class BaseStateView extends FrameLayout implements MessageListener {
	/**
	 * Minimum gap between two toasts with the same text; the check is strict, so a repeat exactly
	 * 1200 ms later is dropped.
	 */
	private static final int toastIntervalMs = 1200;

	protected ViewCallback pageHost;

	/**
	 * Time and text of the last toast actually shown; dropped repeats leave both unchanged.
	 */
	private long lastToastTime = 0;
	private String lastToastText;

	private View sendingView;
	private TextView sendingText;
	private boolean sending = false;

	View loadingView;
	private TextView loadingText;
    boolean loading = false;

	private View failedView;
	private TextView failedText;
    boolean loadFailed = false;

	private View emptyView;
	private TextView emptyText;
	private boolean empty = false;

	public BaseStateView(Context context) {
		super(context);
	}

	public BaseStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseStateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    /**
     * Adds the loading overlay at once, with no 300 ms delay and no change to its text;
     * RetryClickListener uses it to replace the failure view right after a tap.
     */
    void addLoadingView() {
        // Add the loading view
        if (!loading) {
            clearStateViews();

            if (loadingView == null) {
                loadingView = LayoutInflater.from(getContext()).inflate(R.layout.eplay_g_loading, this, false);
                loadingText = (TextView) loadingView.findViewById(R.id.textView);
                // A clickable overlay takes taps itself, so they don't reach the content beneath;
                // the other overlays are set up the same way.
                loadingView.setClickable(true);
            }

            Logger.debug(4, "Add loading view");
            this.addView(loadingView);
            loading = true;
        }
    }

    @Override
	public void OnMessageSendFailed(BaseMessage message, SendError error) {
		// Handle common send failure
		switch (error.getCode()) {
		case SendError.NETWORK_ERROR:
			showToastResource(R.string.etoast_send_failed_network_error);
			break;
		case SendError.CONNECT_FAILED:
			showToastResource(R.string.etoast_send_failed_connect_failed);
			break;
		case SendError.LOGIN_FAILED:
			showToastResource(R.string.etoast_send_failed_login_failed);
			break;
		case SendError.SEND_TIMEOUT:
			showToastResource(R.string.etoast_send_failed_send_timeout);
			break;
		}

		Logger.error(4, "Send message failed (" + message.getType() + ")");
	}

	@Override
	public void OnMessageReceived(int type, IncomingMessage message) {

	}

	@Override
	public void OnMessageRecvFailed(BaseMessage message, ErrorInfo error) {

	}

	protected String getString(int resId) {
		return AppContext.getString(resId);
	}

	protected void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Any child's window token would do, but this expects the content view to be present
			// at index 0.
			imm.hideSoftInputFromWindow(getChildAt(0).getWindowToken(), 0);
		}
	}

	protected final void showLoadingFailed(View.OnClickListener listener) {
		showLoadingFailedWithText(null, listener);
	}

	protected void showKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		}
	}

	/**
	 * The toast text is the prefix, the item name, or both as prefix (name); for example "Got" and
	 * "Sword" give "Got (Sword)". Nothing shows when both are empty or the session is inactive.
	 */
	protected void showToast(ItemDescriptor desc, String prefix) {
		if (!AppSession.getInstance().isActive())
			return;
		
		String descName = null;
		if (desc != null)
			descName = desc.getName();
		
		if (prefix == null || prefix.length() == 0) {
			if (descName != null && descName.length() != 0)
				showToastThrottled(descName);
			
			return;
		}
		
		if (descName == null || descName.length() == 0) {
			showToastThrottled(prefix);
			return;
		}
		
		showToastThrottled(prefix + " (" + descName + ")");
	}

	protected final void sendMessage(BaseMessage msg) {
        AsyncTaskManager.getInstance().send(msg, this);
    }

	/**
	 * Runs DelayedRefreshTask with its 500 ms default; again becomes its first argument and
	 * decides whether the host avatar is updated before going back.
	 */
	public void refreshDelayed(Boolean again) {
		new DelayedRefreshTask(this).execute(again);
	}

	public void refreshDelayedMs(Boolean again, int delayMs) {
		new DelayedRefreshTask(this, delayMs).execute(again);
	}

	protected void showToastThrottled(String text) {
		if (text == null || text.isEmpty())
			return;

		if (!AppSession.getInstance().isActive())
			return;

		try {
            long now = new GregorianCalendar().getTimeInMillis();

			if (!text.equals(lastToastText)) {
                // Show immediately if different from last one
				CustomToast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
				lastToastText = text;
				lastToastTime = now;
			} else {
                // Show the same text again only after the interval has passed
				if (now - lastToastTime > toastIntervalMs) {
					CustomToast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
					lastToastText = text;
					lastToastTime = now;
				}
			}
		} catch (Exception ex) {
            Logger.logException(ex);
		}
	}

	public void onRefresh() {

	}

	protected void showToastResource(int resId) {
		showToastThrottled(getString(resId));
	}

	/**
	 * The flag is set now, but DelayedLoadingShower adds the view 300 ms later, and only if
	 * nothing cleared the flag in between, so quick loads never flash the overlay.
	 */
	protected final void showLoadingWithText(String text) {
		// Add the loading view
		if (!loading) {
			// Load texts if necessary
			if (loadingView == null && text == null) {
				text = getString(R.string.etext_message_loading);
			}

			// Remove current state views
			clearStateViews();

			// Setup loading text
			if (loadingView == null) {
				loadingView = LayoutInflater.from(getContext()).inflate(R.layout.eplay_g_loading, this, false);
				loadingText = (TextView) loadingView.findViewById(R.id.textView);
				loadingView.setClickable(true);
			}

			if (text != null) {
				loadingText.setText(text);
			}

			postDelayed(new DelayedLoadingShower(this), 300);
			loading = true;
		}
	}

	/**
	 * The child count check leaves child 0, the content, alone when it is the only child. Removing
	 * an overlay that was never added, such as loading still in its delay, changes nothing.
	 */
	protected final void clearStateViews() {
		if (sending) {
			if (getChildCount() > 1) {
				Logger.debug(4, "Remove sending view");
				removeView(sendingView);
			}
			sending = false;
		}

		if (loading) {
			if (getChildCount() > 1) {
                Logger.debug(4, "Remove loading view");
				removeView(loadingView);
			}
			loading = false;
		}

		if (loadFailed) {
			if (getChildCount() > 1) {
                Logger.debug(4, "Remove loading failed view");
				removeView(failedView);
			}
			loadFailed = false;
		}

		if (empty) {
			if (getChildCount() > 1) {
                Logger.debug(4, "Remove empty view");
				removeView(emptyView);
			}
			empty = false;
		}
	}

	protected final void showLoadingFailedMessage(String text) {
		showLoadingFailedWithText(text, null);
	}

	/**
	 * A given listener is wrapped in RetryClickListener, which shows loading and calls it 500 ms
	 * later. With no listener, the reused view keeps any earlier click handler. The retry wording
	 * is chosen only for the first default text.
	 */
	protected final void showLoadingFailedWithText(String text, View.OnClickListener listener) {
		// Add the loading failed view
		if (!loadFailed) {
			// Load texts if necessary
			if (failedView == null && text == null) {
				if (listener == null) {
					text = getString(R.string.etext_message_load_failed);
				} else {
					text = getString(R.string.etext_message_load_failed_and_retry);
				}
			}

			// Remove current state views
			clearStateViews();

			// Setup loading failed text
			if (failedView == null) {
				failedView = LayoutInflater.from(getContext()).inflate(
						R.layout.eplay_g_loading_failed, this, false);
				failedView.setClickable(true);
				failedText = (TextView) failedView.findViewById(R.id.textView);
			}

			if (text != null) {
				failedText.setText(text);
			}

			if (listener != null) {
				failedView.setOnClickListener(new RetryClickListener(this, listener));
			}

            Logger.debug(4, "Add loading failed view");
			this.addView(failedView);
			loadFailed = true;
		}
	}

	protected final void showLoadingFailedDefault() {
		showLoadingFailedWithText(null, null);
	}

	protected final void showLoading() {
		showLoadingWithText(null);
	}

	protected final void showEmpty() {
		// Add the empty view
		if (!empty) {
			// Remove current state views
			clearStateViews();

			// Setup empty text
			if (emptyView == null) {
				emptyView = LayoutInflater.from(getContext()).inflate(R.layout.eplay_g_empty, this, false);
				emptyView.setClickable(true);
				emptyText = (TextView) emptyView.findViewById(R.id.textView);
			}

			// Empty and sending reset their fixed text on every show, unlike loading and load
			// failed.
			if (emptyText != null)
				emptyText.setText(R.string.etext_message_empty);

            Logger.debug(4, "Add empty view");
			addView(emptyView);
			empty = true;
		}
	}

	protected final void showSending() {
		// Add the sending view
		if (!sending) {
			// Remove current state views
			clearStateViews();

			// Setup sending text
			if (sendingView == null) {
				sendingView = LayoutInflater.from(getContext()).inflate(R.layout.eplay_g_sending, this, false);
				sendingText = (TextView) sendingView.findViewById(R.id.textView);
				sendingView.getBackground().setAlpha(70);  // Alpha: 0~255
				sendingView.setClickable(true);
			}

			if (sendingText != null)
				sendingText.setText(R.string.etext_message_sending);

            Logger.debug(4, "Add sending view");
			this.addView(sendingView);
			sending = true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling and unregistering come first, so no message callback reaches the page once it
		// is detached.
		AsyncTaskManager.getInstance().cancel(this);
		AsyncTaskManager.getInstance().unregister(this);
		hideKeyboard();
		super.onDetachedFromWindow();
	}
}
