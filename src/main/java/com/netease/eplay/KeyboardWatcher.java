/*
 * Checks every layout pass of a root view and reports only show/hide transitions to
 * AppSession.notifyKeyboard, with the covered height when shown and 0 when hidden. The constructor
 * registers the listener; stop removes it.
 */
package com.netease.eplay;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reads the keyboard height as the part of the root view that the visible frame leaves out at the
 * bottom; more than a quarter of the root counts as the keyboard being shown. Each change reaches
 * the session's keyboard listeners.
 */
class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
	private final AppSession session;
	private final View root;
	/**
	 * Last reported state; it starts false, so nothing is sent until the keyboard first appears.
	 */
	private boolean shown;

	KeyboardWatcher(AppSession session, View root) {
		this.session = session;
		this.root = root;
		root.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	void stop() {
		root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		Rect frame = new Rect();
		root.getWindowVisibleDisplayFrame(frame);
		int rootHeight = root.getRootView().getHeight();
		int hidden = rootHeight - frame.bottom;
		// E.g. a 1920-pixel root with the frame ending at 1100 hides 820, which is above 480, so
		// the keyboard counts as shown.
		boolean nowShown = hidden > rootHeight / 4;
		// Resizing an already open keyboard sends nothing, because only a change of state passes
		// this test.
		if (nowShown != shown) {
			shown = nowShown;
			session.notifyKeyboard(shown, nowShown ? hidden : 0);
		}
	}
}
