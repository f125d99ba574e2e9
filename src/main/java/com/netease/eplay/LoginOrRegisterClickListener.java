package com.netease.eplay;

import android.view.View;

class LoginOrRegisterClickListener implements View.OnClickListener {
    final UserInfoEditView owner;

    LoginOrRegisterClickListener(UserInfoEditView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Same check as the login variant, but a signed-out user is sent to registration instead.
        if (AppSession.getInstance().isLoggedIn()) {
            this.owner.onLoggedIn();
        } else {
            Navigator.goToRegister();
        }
    }
}
