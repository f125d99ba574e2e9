/*
 * Builds the authenticated type 21 message whose JSON body is one integer under "ToUID". Equality
 * compares that UID alone.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class ToUidMessage extends BaseMessage {

    public static final int TYPE
            = 21;

    public ToUidMessage(int toUid) {
        this.toUid = toUid;
    }

    int toUid;

    @Override
    public String toJson() {
        JSONObject data = new JSONObject();
        try {
            // For example, toUid 77 gives {"ToUID":77}.
            data.put("ToUID", toUid);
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
        // Authentication is required here, unlike the type 25 and 26 messages that share this
        // body.
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof ToUidMessage) {
            ToUidMessage message = (ToUidMessage) o;
            return message.toUid == toUid;
        }
        return false;
    }
}
