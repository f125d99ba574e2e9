package com.netease.eplay;

import java.util.ArrayList;

class RankListListener implements RankListener {
    final CommunityRulePage page;

    RankListListener(final CommunityRulePage page) {
        this.page = page;
    }

    @Override
    public void onRankLoaded(final ArrayList list) {
        // Stored as received, without the availability filter getRankList applies. A null list
        // leaves the rows unchanged.
        this.page.rankList = list;
        if (this.page.rankList != null) {
            this.page.showRankList();
        }
    }
}
