/*
 * Undoes an edit to the nickname field when it would make the measured length exceed 14, by
 * deleting the text that edit just inserted.
 */
package com.netease.eplay;

import android.text.Editable;
import android.text.TextWatcher;

class NicknameLengthWatcher implements TextWatcher {
	private static final int MAX_NICKNAME_LENGTH = 14;
	private int changeStart;
	private int changeCount;
	
	final UserInfoEditView owner;
	
	NicknameLengthWatcher(UserInfoEditView parent) {
		owner = parent;
	}
	
    @Override
    public void afterTextChanged(Editable s) {
    	int nameLength = TextLengthUtil.measure(s);
    	if (nameLength > MAX_NICKNAME_LENGTH) {
    		// Removing the inserted range restores the text to its length before the edit, which
    		// was within the limit.
    		s.delete(changeStart, changeStart + changeCount);
    	}
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    	changeStart = start;
    	// Records where the edit starts and how many characters it inserts. For example, pasting 5
    	// characters at position 10 makes afterTextChanged delete positions 10 to 15.
    	changeCount = after;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
