package com.netease.eplay;

import android.view.View;

class FocusThirdFieldClickListener implements View.OnClickListener {
    final UserInfoEditView owner;

    FocusThirdFieldClickListener(UserInfoEditView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Logged in: delegate to the owner. Otherwise request focus on the email field and pass it
        // to showKeyboard.
        if (AppSession.getInstance().isLoggedIn()) {
            this.owner.onLoggedIn();
            return;
        }
        this.owner.emailEdit.requestFocus();
        this.owner.showKeyboard(this.owner.emailEdit);
    }
}
