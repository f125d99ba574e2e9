/*
 * Re-places a badge view over its avatar whenever the avatar's layout changes. It posts a
 * BadgePlaceRunnable to the badge's queue instead of placing the badge inside the layout callback.
 */
package com.netease.eplay;

import android.view.View;

/**
 * Follows an avatar's layout: each time it is laid out, its frame view is placed over it again.
 */
class BadgeLayoutListener implements View.OnLayoutChangeListener {
	private final View avatar;
	private final View badge;

	BadgeLayoutListener(View avatar, View badge) {
		this.avatar = avatar;
		this.badge = badge;
	}

	@Override
	public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
		badge.post(new BadgePlaceRunnable(avatar, badge));
	}
}
