/*
 * Runs once after login for EplayDialog: it refreshes the avatar and tries the first-login prompt.
 * It then removes itself from LoginManager and clears the dialog's reference, so the next onStart
 * builds a fresh one.
 */
package com.netease.eplay;

class ProfileLoadCallback implements ActionCallback {
    final EplayDialog owner;
    
    ProfileLoadCallback(EplayDialog dialog) {
        owner = dialog;
    }
    
    @Override
    public void onAction() {
        // Update the avatar
        owner.updateAvatar();
        
        owner.showFirstLoginDialog();
        
        // Clear the callback
        LoginManager.getInstance().removeCallback(owner.profileCallback);
        owner.profileCallback = null;
    }
}
