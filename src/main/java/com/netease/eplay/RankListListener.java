package com.netease.eplay;

import java.util.ArrayList;

class RankListListener implements RankListener {
    final CommunityRulePage page;

    RankListListener(final CommunityRulePage page) {
        this.page = page;
    }

    @Override
    public void onRankLoaded(final ArrayList list) {
        // The loader's list (now the one received) through the page's availability filter. A
        // null list leaves the rows unchanged.
        this.page.rankList = list == null ? null : this.page.getRankList();
        if (this.page.rankList != null) {
            this.page.showRankList();
        }
    }
}
