/*
 * One-shot callback that receives the cached rank list from CommunityRankLoader, which may be null
 * if none has loaded.
 */
package com.netease.eplay;

import java.util.ArrayList;

public interface RankListener {
    public void onRankLoaded(ArrayList list);
}
