/*
 * Tracks one request in AsyncTaskManager's pending set. The latch exists only when no listener was
 * given: a blocking sender waits on it, and ReplyHandler fills in reply and counts it down.
 * Running the task marks a timeout.
 */
package com.netease.eplay;

import org.json.JSONException;

import java.util.concurrent.CountDownLatch;

/**
 * A request of AsyncTaskManager waiting for its reply: its listener, or for a blocking send the
 * latch its thread waits on. Run when the reply did not come in time.
 */
class SendTask implements Runnable {
	final AsyncTaskManager owner;
	final BaseMessage message;
	final MessageListener listener;
	final long threadId;
	final CountDownLatch latch;
	IncomingMessage reply;
	boolean cancelled;

	SendTask(AsyncTaskManager owner, BaseMessage message, MessageListener listener, long threadId) {
		this.owner = owner;
		this.message = message;
		this.listener = listener;
		this.threadId = threadId;
		// A count of one, so a single countDown releases the waiting thread.
		this.latch = listener == null ? new CountDownLatch(1) : null;
	}

	/** The reply did not come in time. */
	@Override
	public void run() {
		synchronized (owner) {
			// Removal happens under the owner's lock; if the task is no longer pending it was
			// already taken, and the timeout reports nothing.
			if (!owner.pending.remove(this)) {
				return;
			}
		}
		try {
			listener.OnMessageSendFailed(message, new SendError(SendError.SEND_TIMEOUT));
		} catch (JSONException e) {
			Logger.logException(e);
		}
	}
}
