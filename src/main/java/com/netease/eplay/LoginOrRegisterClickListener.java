package com.netease.eplay;

import android.view.View;

class LoginOrRegisterClickListener implements View.OnClickListener {
    final UserInfoEditView owner;

    LoginOrRegisterClickListener(UserInfoEditView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Same as the login variant: the first login with the game's account registers the player.
        if (AppSession.getInstance().isLoggedIn()) {
            this.owner.onLoggedIn();
        } else {
            ConnectionManager.getInstance().connectInBackground();
        }
    }
}
