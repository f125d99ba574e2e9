/*
 * Retry handler after a response failed to arrive. It re-requests the owner's current page of the
 * user's posts without changing the page.
 */
package com.netease.eplay;

import android.view.View;

class RecvFailedRetryListener implements View.OnClickListener {

	final UserDiscussView	owner;

	RecvFailedRetryListener(UserDiscussView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.sendMessage(new CheckUidIndexRequest(owner.userId, owner.page));
	}
}
