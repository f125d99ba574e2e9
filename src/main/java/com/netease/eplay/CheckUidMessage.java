/*
 * Builds the authenticated type 30 message whose JSON body is a single integer under "CheckUID".
 * Equality compares that integer alone.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUidMessage extends BaseMessage {

    public static final int TYPE
            = 30;

    public CheckUidMessage(int checkUid) {
        this.checkUid = checkUid;
    }

    int checkUid;

    @Override
    public String toJson() {
        // For example, checkUid 12 gives {"CheckUID":12}. A JSONException is passed to
        // Logger.logException, and whatever was built so far is still returned.
        JSONObject data = new JSONObject();
        try {
            data.put("CheckUID", checkUid);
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
        if (o instanceof CheckUidMessage) {
            CheckUidMessage message = (CheckUidMessage) o;
            return message.checkUid == checkUid;
        }
        return false;
    }
}
