/*
 * Builds the authenticated type 19 message. Its JSON body has the same CheckUID and Index keys as
 * the type 20 message, and equality compares both integers.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUidIndexRequest extends BaseMessage {

    /**
     * This is the type code that getType returns. It is the only thing that tells this message
     * apart from the type 20 one with the same body.
     */
    public static final int TYPE
            = 19;

    public CheckUidIndexRequest(int checkUid, int index) {
        this.checkUid = checkUid;
        this.index = index;
    }

    int checkUid;
    int index;

    @Override
    public String toJson() {
        // For example, checkUid 9 and index 0 give {"CheckUID":9,"Index":0}.
        JSONObject data = new JSONObject();
        try {
            data.put("CheckUID", checkUid);
            data.put("Index", index);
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
        if (o instanceof CheckUidIndexRequest) {
            CheckUidIndexRequest message = (CheckUidIndexRequest) o;
            return message.checkUid == checkUid && message.index == index;
        }
        return false;
    }
}
