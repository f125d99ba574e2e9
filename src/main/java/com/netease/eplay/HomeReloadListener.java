/*
 * Resends the home page requests with update time 0 when the failure view shown after a receive
 * error is tapped, sending EmptyMessage29 instead of the recommendation query when cross-promotion
 * is disabled.
 */
package com.netease.eplay;

import android.view.View;

/** Click listener to request for reloading */
class HomeReloadListener implements View.OnClickListener {
    final HomePageView page;

    HomeReloadListener(HomePageView page) {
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
