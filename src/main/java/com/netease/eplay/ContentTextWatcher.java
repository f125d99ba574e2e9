/*
 * Recomputes the owning NewPostReplyView's remaining count after every edit and writes it to its
 * label; only afterTextChanged acts, because the final length is all the count needs.
 */
package com.netease.eplay;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many characters the new post may still take.
 */
class ContentTextWatcher implements TextWatcher {

	final NewPostReplyView owner;

	ContentTextWatcher(NewPostReplyView owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Nothing clamps this, so a text longer than MAX_TEXT_LENGTH shows a negative number.
		owner.remainingCount = NewPostReplyView.MAX_TEXT_LENGTH - s.length();
		owner.remainCountView.setText(String.valueOf(owner.remainingCount));
	}
}
