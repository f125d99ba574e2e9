/*
 * Shows the forum's board list in a white drop-down and starts loading the list from the server as
 * soon as it is constructed. The newest instance is kept in a static field, so canShow can check
 * it and trigger a reload when the list is missing. The loading flag blocks duplicate requests
 * until a reply or a failure clears it. Picking a row updates currentTopic, dismisses the popup
 * and reports the change. Every dismissal, whether by a pick, an outside tap or hide, reaches the
 * listener through onDismiss.
 */
package com.netease.eplay;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;

import com.netease.eplay.content.CommunityRank;
import com.netease.eplay.view.LimitHeightListView;

import java.util.ArrayList;

/**
 * Drop-down list of the forum's topics (boards) under the title button. The list comes from the
 * server (type 47); picking a topic calls TopicListener.onTopicChanged(picked, previous, title), and
 * closing the popup calls onPopupClosed.
 */
public class TopicPopup extends PopupWindow implements MessageListener, AdapterView.OnItemClickListener,
		PopupWindow.OnDismissListener {

	private static final int WIDTH_DP = 140;
	/**
	 * Only the most recently constructed popup; canShow checks this one alone.
	 */
	private static TopicPopup current;

	private ArrayList<CommunityRank> topics;
	/**
	 * True while a type-47 request is out; all three MessageListener callbacks clear it, so a
	 * failure allows a later retry.
	 */
	private boolean loading;
	private final LimitHeightListView listView;
	private final ArrayAdapter<String> adapter;
	private TopicListener listener;
	/**
	 * A board id, not a list position; 0 is the starting board and the one hide(true) returns to.
	 */
	private int currentTopic = 0;

	public TopicPopup(Activity activity) {
		super(activity);
		current = this;
		listView = new LimitHeightListView(activity);
		listView.setBackgroundColor(Color.WHITE);
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		setWidth((int) (WIDTH_DP * activity.getResources().getDisplayMetrics().density));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
		// Focusable plus outside-touchable lets an outside tap close the popup, and that close
		// runs onDismiss.
		setFocusable(true);
		setOnDismissListener(this);
		reload();
	}

	/**
	 * True when the topics are loaded and the popup is closed; otherwise a tap closes it, and a
	 * missing list is asked for again.
	 */
	public static boolean canShow() {
		if (current == null) {
			return false;
		}
		if (current.topics == null || current.topics.isEmpty()) {
			// Asking again here lets a failed first load recover the next time the title is
			// tapped.
			current.reload();
			return false;
		}
		return !current.isShowing();
	}

	private void reload() {
		if (!loading) {
			loading = true;
			AsyncTaskManager.getInstance().send(new EmptyMessage47(), this);
		}
	}

	public void setMaxHeight(int height) {
		listView.setMaxHeight(height);
	}

	public void setListener(TopicListener l) {
		listener = l;
	}

	/**
	 * Closes the popup; reset also goes back to the first topic, board 0.
	 */
	public void hide(boolean reset) {
		if (isShowing()) {
			dismiss();
		}
		// No title notice is sent when the popup is already on board 0.
		if (reset && currentTopic != 0) {
			currentTopic = 0;
			notifyTitle();
		}
	}

	private String titleOf(int topic) {
		if (topics != null) {
			for (int i = 0; i < topics.size(); i++) {
				if (topics.get(i).id == topic) {
					return topics.get(i).name;
				}
			}
		}
		// Null when the list is not loaded yet or the id is not in it; notifyTitle then passes a
		// null title to the listener.
		return null;
	}

	private void notifyTitle() {
		if (listener != null) {
			listener.onTitleChanged(currentTopic, titleOf(currentTopic));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes topics directly because the adapter was filled from this list in
		// the same order.
		CommunityRank topic = topics.get(position);
		int previous = currentTopic;
		currentTopic = topic.id;
		// dismiss runs onDismiss first, so onPopupClosed fires before onTopicChanged.
		dismiss();
		if (listener != null) {
			listener.onTopicChanged(currentTopic, previous, topic.name);
		}
	}

	@Override
	public void onDismiss() {
		if (listener != null) {
			listener.onPopupClosed();
		}
	}

	@Override
	public void OnMessageReceived(int cmdType, IncomingMessage message) {
		loading = false;
		if (message instanceof PostTypeListResponse) {
			topics = ((PostTypeListResponse) message).types;
			adapter.clear();
			for (int i = 0; i < topics.size(); i++) {
				adapter.add(topics.get(i).name);
			}
			adapter.notifyDataSetChanged();
			// Once names are known, the current board's title is sent, e.g. board 0's name right
			// after the first load.
			notifyTitle();
		}
	}

	@Override
	public void OnMessageSendFailed(BaseMessage message, SendError error) {
		loading = false;
	}

	@Override
	public void OnMessageRecvFailed(BaseMessage message, ErrorInfo error) {
		loading = false;
	}
}
