/*
 * Builds the authenticated type 10 message that reports a version for a game and account. toJson
 * writes GameID, Account, Version and a fixed Type of 1. The game key is held and compared in
 * equals but is not written to the JSON.
 */
package com.netease.eplay;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GameVersionMessage extends BaseMessage {

    public static final int TYPE
            = 10;

    /**
     * This value goes under the "Type" key of the body. It is separate from the message type 10
     * that getType returns.
     */
    private static final int SUB_TYPE = 1;

    public GameVersionMessage(int gameId, String gameKey, String account, int version) {
        this.gameId = gameId;
        this.gameKey = gameKey;
        this.account = account;
        this.version = version;
    }

    public int gameId;
    public String gameKey;
    public String account;

    private int version;

    @Override
    public String toJson() {
        // For example, gameId 3, account "a" and version 7 give
        // {"GameID":3,"Account":"a","Type":1,"Version":7}.
        JSONObject data = new JSONObject();
        try {
            data.put("GameID", gameId);
            data.put("Account", account);
            data.put("Type", SUB_TYPE);
            data.put("Version", version);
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
    public boolean isAuthRequired() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof GameVersionMessage) {
            GameVersionMessage message = (GameVersionMessage) o;
            try {
                // TextUtils.equals treats two null strings as equal, so null accounts or keys on
                // both sides still match.
                return TextUtils.equals(message.account, account)
                        && TextUtils.equals(message.gameKey, gameKey)
                        && message.gameId == gameId
                        && message.version == version;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
