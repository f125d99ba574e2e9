/*
 * The runnable BadgeLayoutListener posts: it calls PhotoFrameUtil.placeOver for one avatar and
 * badge pair.
 */
package com.netease.eplay;

import android.view.View;

/**
 * Places a frame view over its avatar, after the layout pass that moved the avatar.
 */
class BadgePlaceRunnable implements Runnable {
	private final View avatar;
	private final View badge;

	BadgePlaceRunnable(View avatar, View badge) {
		this.avatar = avatar;
		this.badge = badge;
	}

	@Override
	public void run() {
		PhotoFrameUtil.placeOver(avatar, badge);
	}
}
