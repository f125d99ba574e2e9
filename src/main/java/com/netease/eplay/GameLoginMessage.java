/*
 * Builds the type 1000 login message carrying a game ID, game key, account and salt. The salt
 * starts at -1 and is filled lazily by getSalt with the current time in whole seconds. toJson
 * writes the field as it stands, so getSalt must run before toJson for a real salt to be sent.
 */
package com.netease.eplay;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GameLoginMessage extends BaseMessage {

    public static final int TYPE
            = 1000;

    public GameLoginMessage(int gameId, String gameKey, String account) {
        this.gameId = gameId;
        this.gameKey = gameKey;
        this.account = account;
        // The value -1 marks the salt as not yet chosen.
        this.salt = -1;
    }

    public int gameId;
    public String gameKey;
    public String account;
    public int salt;

    @Override
    public String toJson() {
        JSONObject data = new JSONObject();
        try {
            data.put("GameID", gameId);
            data.put("GameKey", gameKey);
            data.put("Account", account);
            data.put("Salt", salt);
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
    public int getSalt() {
        if (salt == -1) {
            super.getSalt();
            // Milliseconds are divided by 1000 and cast to int, so 1,700,000,123,456 ms gives
            // 1,700,000,123. Later calls return that same value.
            salt = (int) (System.currentTimeMillis() / 1000);
        }
        return salt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof GameLoginMessage) {
            GameLoginMessage message = (GameLoginMessage) o;
            try {
                // The salt takes part in the comparison, so two logins built from the same data
                // stop being equal once only one of them has drawn its salt.
                return TextUtils.equals(message.account, account)
                        && TextUtils.equals(message.gameKey, gameKey)
                        && message.salt == salt
                        && message.gameId == gameId;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
