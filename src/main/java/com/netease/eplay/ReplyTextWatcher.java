/*
 * Keeps the reply editor's counter of remaining characters in step with its text, recomputing it
 * after every edit.
 */
package com.netease.eplay;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many characters the reply may still take.
 */
class ReplyTextWatcher implements TextWatcher {

	final ReplyInputView owner;

	ReplyTextWatcher(ReplyInputView owner) {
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
		// Counts UTF-16 chars, and the result drops below zero when the text is longer than
		// MAX_LENGTH, e.g. three chars over shows -3.
		owner.remainingCount = ReplyInputView.MAX_LENGTH - s.length();
		owner.remainCountText.setText(String.valueOf(owner.remainingCount));
	}
}
