/*
 * When posted to a handler, calls each ActionCallback's onAction in list order. LoginManager
 * passes its live list, so the callbacks registered when the runnable runs are the ones called,
 * not those registered at posting.
 */
package com.netease.eplay;

import java.util.List;

/**
 * Tells the login callbacks, on the main thread, that the player is logged in.
 */
class LoginCallbackRunnable implements Runnable {
	private final List<ActionCallback> callbacks;

	LoginCallbackRunnable(List<ActionCallback> callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	public void run() {
		for (ActionCallback callback : callbacks) {
			callback.onAction();
		}
	}
}
