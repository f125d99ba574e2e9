/*
 * Singleton that fetches the community rank list and caches it for looking up rank names by id.
 * setListener stores a one-shot listener and sends the request. The reply stores the list, and the
 * reply or a send or receive failure then notifies the listener and drops it. loadRank instead
 * registers a login callback that requests the list again.
 */
package com.netease.eplay;

import com.netease.eplay.content.CommunityRank;

import java.util.ArrayList;

public class CommunityRankLoader implements MessageListener {
    private static CommunityRankLoader instance = new CommunityRankLoader();
    /**
     * Holds CommunityRank entries. It stays null until the first successful reply and is kept, not
     * cleared, when a later request fails.
     */
    private ArrayList rankList;
    private RankListener listener;
    
    private CommunityRankLoader() {
    }
    
    public static CommunityRankLoader getInstance() {
        return instance;
    }
    
    final void requestRank() {
        AsyncTaskManager.getInstance().send(new EmptyMessage45(), this);
    }
    
    /**
     * Clearing the listener after one call means a later reply, such as one triggered by
     * loadRank's login callback, only updates the cache.
     */
    private void notifyListener() {
        if (listener != null) {
            listener.onRankLoaded(rankList);
            listener = null;
        }
    }

    @Override
    public void OnMessageReceived(int type, IncomingMessage message) {
        switch (type) {
        case 45:
            RankListResponse answer = (RankListResponse)message;
            rankList = answer.ranks;
            notifyListener();
            break;
        }
    }

    @Override
    public void OnMessageRecvFailed(BaseMessage message, ErrorInfo info) {
        // On failure the listener is still called, with whatever list was cached before, possibly
        // null.
        switch (message.getTaskId()) {
        case EmptyMessage45.TYPE:
            notifyListener();
            break;
        }
    }

    @Override
    public void OnMessageSendFailed(BaseMessage message, SendError error) {
        switch (message.getTaskId()) {
        case EmptyMessage45.TYPE:
            notifyListener();
            break;
        }
    }
    
    /**
     * Returns the name of the first entry whose id matches, or an empty string when nothing
     * matches or no list is loaded. Example: with ranks of ids 1 and 2, rankId 3 returns an empty
     * string.
     */
    public String getRankName(int rankId) {
        String result = "";
        
        if (rankList != null) {
            for (int i = 0; i < rankList.size(); i++) {
                CommunityRank rank = (CommunityRank)rankList.get(i);
                if (rank.id == rankId) {
                    result = rank.name;
                    break;
                }
            }
        }
        
        return result;
    }
    
    /**
     * Replaces any listener still waiting, so only the latest one is notified.
     */
    public void setListener(RankListener l) {
        listener = l;
        requestRank();
    }
    
    public void loadRank() {
        LoginManager.getInstance().addCallback(new RankRefreshCallback(this));
    }
    public ArrayList getRankList() {
        return rankList;
    }
}
