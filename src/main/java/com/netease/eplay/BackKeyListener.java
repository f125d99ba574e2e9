/*
 * Handles the back key for EplayDialog: on release it navigates back through Navigator, but
 * swallows presses while the soft keyboard is open or within half a second of the last navigation
 * or of the keyboard closing.
 */
package com.netease.eplay;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    private static final int DEBOUNCE_MS = 500;
    
    final EplayDialog owner;
    
    private long lastBackTime;
    
    BackKeyListener(EplayDialog dialog) {
        owner = dialog;
        lastBackTime = 0l;
    }
    
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (owner.keyboardShown) {
                return true;
            }
            
            long now = System.currentTimeMillis();
            // Both gaps must exceed 500 ms, and lastBackTime starts at 0 so the first press
            // passes. Example: keyboard hidden at 1000 and release at 1300 gives a gap of 300, so
            // the press is consumed and lastBackTime stays unchanged.
            if (now - lastBackTime > DEBOUNCE_MS
                    && now - owner.lastKeyboardHiddenAt > DEBOUNCE_MS) {
                lastBackTime = now;
                // The navigator's result is returned, so false lets the dialog's default back
                // handling run.
                return Navigator.goBack();
            }
            return true;
        }
        
        // Other keys and the key-down event return false, so the dialog's default key handling
        // still runs.
        return false;
    }
}
