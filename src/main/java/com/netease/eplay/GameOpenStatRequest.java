/*
 * Outgoing type-61 message whose body names the opened game and the game it was opened from, as
 * GameID and CurGameID.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Counts one open of a recommended game from the current game; the reply holds only the result.
 */
public class GameOpenStatRequest extends BaseMessage {

    public static final int TYPE
            = 61;

    public GameOpenStatRequest(int gameId, int currentGameId) {
        this.gameId = gameId;
        this.currentGameId = currentGameId;
    }

    int gameId;
    int currentGameId;

    @Override
    public String toJson() {
        JSONObject data = new JSONObject();
        try {
            data.put("GameID", gameId);
            data.put("CurGameID", currentGameId);
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return data.toString();
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof GameOpenStatRequest) {
            GameOpenStatRequest message = (GameOpenStatRequest) o;
            // Equal only when both ids match: opening game 5 from game 3 differs from opening game
            // 3 from game 5.
            return message.gameId == gameId && message.currentGameId == currentGameId;
        }
        return false;
    }
}
