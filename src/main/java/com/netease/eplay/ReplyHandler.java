/*
 * Routes decoded messages on their way in. sendMessageAtTime catches a received message whose sync
 * id matches a waiting blocking send, stores it as that task's reply and releases its latch, all
 * on the posting thread. Every other message is queued to the main looper, where handleMessage
 * passes it to the owner's dispatch.
 */
package com.netease.eplay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The Handler NetworkClient posts decoded messages to. A reply that a blocked sendMessageSync
 * waits for is handed over at once on the network thread; the rest run on the main thread.
 */
class ReplyHandler extends Handler {
	private final AsyncTaskManager owner;

	ReplyHandler(AsyncTaskManager owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
		if (msg.what == AsyncTaskManager.MESSAGE_RECEIVED && msg.obj instanceof IncomingMessage) {
			IncomingMessage message = (IncomingMessage) msg.obj;
			// Sync id 0 means no blocking sender is waiting; take removes the matching task, so
			// the task is released only once.
			SendTask task = message.getSyncId() == 0 ? null : owner.take(message.getSyncId(), true);
			if (task != null) {
				task.reply = message;
				task.latch.countDown();
				// Returning true reports the message as handled, and it is never queued.
				return true;
			}
		}
		return super.sendMessageAtTime(msg, uptimeMillis);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == AsyncTaskManager.MESSAGE_RECEIVED) {
			owner.dispatch((IncomingMessage) msg.obj);
		}
	}
}
