/*
 * After the first-login prompt closes, opens the profile editor if the prompt was confirmed, and
 * does nothing for any other dismissal.
 */
package com.netease.eplay;

import android.content.DialogInterface;

class FirstLoginDismissListener implements DialogInterface.OnDismissListener {
    final EplayDialog owner;

    FirstLoginDismissListener(final EplayDialog dialog) {
        owner = dialog;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        // If clicks edit button, go to user info
        if (dialog instanceof ConfirmDialog) {
            ConfirmDialog confirmDialog = (ConfirmDialog)dialog;
            if (confirmDialog.isConfirmed()) {
                Navigator.showUserInfoEdit();
            }
        }
    }
}
