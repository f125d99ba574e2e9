/*
 * Forwards a click to the owner's onLoggedIn only while the session is logged in; when logged out
 * the click does nothing.
 */
package com.netease.eplay;

import android.view.View;

class LoginRequiredClickListener implements View.OnClickListener {
    final UserInfoEditView owner;

    LoginRequiredClickListener(UserInfoEditView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (AppSession.getInstance().isLoggedIn()) {
            this.owner.onLoggedIn();
        }
    }
}
