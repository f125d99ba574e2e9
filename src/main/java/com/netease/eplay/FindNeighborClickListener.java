package com.netease.eplay;

import android.view.View;

/** Listener for click events on Find Neighbor button */
class FindNeighborClickListener implements View.OnClickListener {
    /** Owner page */
    final FriendSearchView page;
    
    FindNeighborClickListener(FriendSearchView page) {
        this.page = page;
    }
    
    @Override
    public void onClick(View v) {
        // Shows a "developing" toast. It is attached only when features are not disabled.
        page.showToastResource(R.string.etoast_developing);
    }
}
