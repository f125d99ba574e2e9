/*
 * Login callback that makes CommunityRankLoader request the rank list again.
 */
package com.netease.eplay;

class RankRefreshCallback implements ActionCallback {
    final CommunityRankLoader owner;
    
    RankRefreshCallback(final CommunityRankLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        owner.requestRank();
    }
}
