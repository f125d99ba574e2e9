package com.netease.eplay;

import android.view.View;

class FocusSecondFieldClickListener implements View.OnClickListener {
    final UserInfoEditView owner;

    FocusSecondFieldClickListener(UserInfoEditView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Logged in: delegate to the owner. Otherwise request focus on the phone field and pass it
        // to showKeyboard.
        if (AppSession.getInstance().isLoggedIn()) {
            this.owner.onLoggedIn();
            return;
        }
        this.owner.phoneEdit.requestFocus();
        this.owner.showKeyboard(this.owner.phoneEdit);
    }
}
