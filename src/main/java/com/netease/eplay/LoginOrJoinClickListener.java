package com.netease.eplay;

import android.view.View;

class LoginOrJoinClickListener implements View.OnClickListener {
    final UserInfoEditView owner;

    LoginOrJoinClickListener(UserInfoEditView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Logged-in users go to the owner; otherwise the SDK logs in with the game's account.
        if (AppSession.getInstance().isLoggedIn()) {
            this.owner.onLoggedIn();
        } else {
            ConnectionManager.getInstance().connectInBackground();
        }
    }
}
