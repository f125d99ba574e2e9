/*
 * Retry handler after a request failed to send. It re-sends the request for the owner's current
 * page of the user's posts.
 */
package com.netease.eplay;

import android.view.View;

class SendFailedRetryListener implements View.OnClickListener {

	final UserDiscussView	owner;

	SendFailedRetryListener(UserDiscussView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.sendMessage(new CheckUidIndexRequest(owner.userId, owner.page));
	}
}
