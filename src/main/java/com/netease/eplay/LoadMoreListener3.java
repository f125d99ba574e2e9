/*
 * When the list asks for more, moves the owner's page counter forward first and then requests that
 * page of the user's posts.
 */
package com.netease.eplay;

import com.netease.eplay.view.LoadMoreListener;

class LoadMoreListener3 implements LoadMoreListener {

	final UserDiscussView	owner;

	LoadMoreListener3(UserDiscussView owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadMore() {
		owner.page++;
		owner.sendMessage(new CheckUidIndexRequest(owner.userId, owner.page));
	}
}
