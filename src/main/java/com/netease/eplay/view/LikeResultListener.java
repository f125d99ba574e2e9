/*
 * Handles the server's answer to one like sent by LikeView. On success it records the tapped id in
 * RecentIdStore and updates the view only if the view still shows that id. It then calls the
 * listener taken at tap time, even if the row has since moved on. On failure it only clears the
 * sending flag, again only for the same id.
 */
package com.netease.eplay.view;

import com.netease.eplay.BaseMessage;
import com.netease.eplay.ErrorInfo;
import com.netease.eplay.IncomingMessage;
import com.netease.eplay.MessageListener;
import com.netease.eplay.RecentIdStore;
import com.netease.eplay.SendError;

/**
 * The answer to a LikeView's like. Keeps the id and listener of the tap, so a row bound to another
 * item meanwhile is left alone.
 */
class LikeResultListener implements MessageListener {
	private final LikeView owner;
	private final long tapId;
	private final LikeListener likeListener;

	LikeResultListener(LikeView owner, long tapId, LikeListener likeListener) {
		this.owner = owner;
		this.tapId = tapId;
		this.likeListener = likeListener;
	}

	@Override
	public void OnMessageReceived(int type, IncomingMessage message) {
		// Recorded before the id check, so the item shows as liked whenever a row is later bound
		// to it again.
		RecentIdStore.getInstance().addId(tapId);
		if (tapId == owner.id) {
			owner.sending = false;
			// Adds one to the count locally instead of reloading it from the server.
			owner.count++;
			owner.showState();
		}
		if (likeListener != null) {
			likeListener.onLikeSuccess();
		}
	}

	@Override
	public void OnMessageSendFailed(BaseMessage message, SendError error) {
		failed();
	}

	@Override
	public void OnMessageRecvFailed(BaseMessage message, ErrorInfo error) {
		failed();
	}

	private void failed() {
		if (tapId == owner.id) {
			owner.sending = false;
		}
	}
}
