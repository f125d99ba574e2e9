/*
 * Builds the type 25 message carrying one integer under "ToUID" that does not require
 * authentication. Equality compares the UID alone.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class ToUidNoticeMessage extends BaseMessage {

    public static final int TYPE
            = 25;

    public ToUidNoticeMessage(int toUid) {
        this.toUid = toUid;
    }

    int toUid;

    @Override
    public String toJson() {
        JSONObject data = new JSONObject();
        try {
            // For example, toUid 8 gives {"ToUID":8}, the same body as types 21 and 26. Only
            // getType and the auth flag differ.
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
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof ToUidNoticeMessage) {
            ToUidNoticeMessage message = (ToUidNoticeMessage) o;
            return message.toUid == toUid;
        }
        return false;
    }
}
