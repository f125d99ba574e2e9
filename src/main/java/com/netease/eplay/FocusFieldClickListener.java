/*
 * On click, a logged-in session is handed to the owner's onLoggedIn; otherwise the name field
 * takes focus and the keyboard is shown for it.
 */
package com.netease.eplay;

import android.view.View;

class FocusFieldClickListener implements View.OnClickListener {
    final UserInfoEditView owner;

    FocusFieldClickListener(UserInfoEditView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (AppSession.getInstance().isLoggedIn()) {
            this.owner.onLoggedIn();
            return;
        }
        this.owner.nameEdit.requestFocus();
        this.owner.showKeyboard(this.owner.nameEdit);
    }
}
