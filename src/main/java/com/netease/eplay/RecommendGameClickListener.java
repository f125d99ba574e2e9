package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.RecommendGames;

/** Listener for click events on recommended games */
class RecommendGameClickListener implements View.OnClickListener {
    /** Page for RecommendGameClickListener */
    final HomePageView page;
    
    /** Info for recommended game whose URL is used for connection */
    private final RecommendGames game;
    
    /**
     * The result of checking the game URL.
     * 0 if the URL can be opened; 1 to 5 select the error toast that is shown.
     */
    int resultCode;
    
    /**
     * resultCode starts at 0 and is overwritten by each OpenUrlTask this listener starts.
     */
    RecommendGameClickListener(HomePageView page, RecommendGames game) {
        this.page = page;
        this.game = game;
        resultCode = 0;
    }
    
    @Override
    public void onClick(View v) {
        // Every click starts a new task. The task writes resultCode here and reads it back on the
        // UI thread.
        new OpenUrlTask(this, game).execute();
    }
}
