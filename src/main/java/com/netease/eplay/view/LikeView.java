/*
 * Shows a like count with an icon coloured by whether RecentIdStore already holds the bound id.
 * setLikeCount binds an id and count, and enableLike clears the in-flight flag and the listener.
 * Because enableLike drops the listener, setOnLikeSuccessListener must come after it on each bind.
 * A tap sends one like through AsyncTaskManager and hands LikeResultListener this view, the tapped
 * id and the current listener.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.netease.eplay.AsyncTaskManager;
import com.netease.eplay.BaseMessage;
import com.netease.eplay.IdMessage;
import com.netease.eplay.IdRequest;
import com.netease.eplay.RecentIdStore;

/**
 * The like count of a post or reply. A tap sends the like for its id (IdMessage for a post,
 * IdRequest for a reply: a view tagged "reply" in its layout), counts it once and remembers the id
 * in RecentIdStore, so a liked item cannot be liked again.
 */
public class LikeView extends TextView implements View.OnClickListener {

	/**
	 * Compared with the view's tag to choose the reply request type.
	 */
	static final String TAG_REPLY = "reply";
	private static final int COLOR_LIKE = Color.rgb(0xBB, 0xBB, 0xBB);
	private static final int COLOR_LIKED = Color.rgb(0xE8, 0x4C, 0x3D);

	/**
	 * Package-private so LikeResultListener can check the bound id and update count and sending.
	 */
	long id;
	int count;
	/**
	 * True from a tap until the answer arrives, blocking a second send meanwhile.
	 */
	boolean sending;
	private LikeListener listener;

	public LikeView(Context context) {
		super(context);
		init();
	}

	public LikeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER_VERTICAL);
		setTextColor(ReplyView.TEXT_COLOR);
		setOnClickListener(this);
		showState();
	}

	public void setLikeCount(long id, int count) {
		this.id = id;
		this.count = count;
		showState();
	}

	/**
	 * Starts a fresh bind: the listener is dropped and a like in flight for an earlier id no longer
	 * blocks this one.
	 */
	public void enableLike() {
		sending = false;
		listener = null;
		showState();
	}

	public void setOnLikeSuccessListener(LikeListener l) {
		listener = l;
	}

	private boolean isLiked() {
		// Liked state lives only in RecentIdStore, so every view bound to the same id shows the
		// same colour.
		return RecentIdStore.getInstance().containsId(id);
	}

	void showState() {
		setText(String.valueOf(count));
		ReplyView.setIcon(this, isLiked() ? COLOR_LIKED : COLOR_LIKE);
	}

	@Override
	public void onClick(View v) {
		if (sending || isLiked()) {
			return;
		}
		sending = true;
		// Any other tag, or no tag, sends IdMessage.
		BaseMessage msg = TAG_REPLY.equals(getTag()) ? (BaseMessage) new IdRequest(id) : new IdMessage(id);
		// The id and listener are captured now, so a rebind before the answer does not redirect
		// the result to the new item.
		AsyncTaskManager.getInstance().send(msg, new LikeResultListener(this, id, listener));
	}
}
