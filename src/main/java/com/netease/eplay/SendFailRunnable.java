/*
 * Posted to report a failed send. Checking cancelled when it runs means a request cancelled after
 * posting, but before this runs, is dropped without notice. A JSON error thrown by the listener is
 * only logged.
 */
package com.netease.eplay;

import org.json.JSONException;

/**
 * Tells a request's listener, on the main thread, that it could not be sent; a cancelled request
 * is told nothing.
 */
class SendFailRunnable implements Runnable {
	private final SendTask task;
	private final int code;

	SendFailRunnable(SendTask task, int code) {
		this.task = task;
		this.code = code;
	}

	@Override
	public void run() {
		if (task.cancelled) {
			return;
		}
		try {
			task.listener.OnMessageSendFailed(task.message, new SendError(code));
		} catch (JSONException e) {
			Logger.logException(e);
		}
	}
}
