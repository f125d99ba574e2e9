/*
 * Dialog that DialogManager can hide and restore: show registers it, onStop unregisters it, and
 * DialogManager's pauseAll and resumeAll drive onPause and onResume. onPause uses hide rather than
 * dismiss, so the dialog keeps its views and its registration. The paused flag lets onResume tell
 * a dialog it hid from one that was never shown.
 */
package com.netease.eplay;

import android.app.Dialog;
import android.content.Context;

public class HideableDialog extends Dialog implements StateListener {
    private boolean paused;
    
    public HideableDialog(Context context) {
        super(context);
        paused = false;
    }
    
    public HideableDialog(Context context, int theme) {
        super(context, theme);
        paused = false;
    }
    
    protected boolean isPaused() {
        return paused;
    }
    
    @Override
    public void onResume() {
        // Acts only on a dialog that pauseAll hid (a hidden dialog no longer reports isShowing).
        if (paused) {
            Logger.info(4, "Eplay show");
            paused = false;
            // super.show here is Dialog.show, so a resumed dialog is not registered a second time.
            super.show();
        }
    }
    
    @Override
    public void onPause() {
        if (isShowing()) {
            Logger.info(4, "Eplay hide");
            paused = true;
            super.hide();
        }
    }
    
    @Override
    protected void onStop() {
        DialogManager.getInstance().unregister(this);
        super.onStop();
    }

    @Override
    public void show() {
        DialogManager.getInstance().register(this);
        super.show();
    }
}
