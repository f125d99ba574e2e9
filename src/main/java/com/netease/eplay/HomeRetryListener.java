/*
 * Serves the failure view shown after an UpdateTimeMessage could not be sent; a tap sends the same
 * requests as the first load but with 0 as both update times, choosing EmptyMessage29 or the
 * recommendation query by the cross-promotion setting.
 */
package com.netease.eplay;

import android.view.View;

/** Click listener to request for retry */
class HomeRetryListener implements View.OnClickListener {
    final HomePageView page;

    HomeRetryListener(HomePageView page) {
        this.page = page;
    }
    
    @Override
    public void onClick(View v) {
        UpdateTimeMessage postRequest = new UpdateTimeMessage(0);
        page.sendMessage(postRequest);
        if (AppSession.getInstance().getConfig().disableCrossPromotion) {
            EmptyMessage29 gameRequest = new EmptyMessage29();
            page.sendMessage(gameRequest);
        } else {
            UpdateTimeQueryMessage gameRequest = new UpdateTimeQueryMessage(0);
            page.sendMessage(gameRequest);
        }
    }
}
