/*
 * Builds the authenticated type 13 message whose JSON body holds a type and an index. Equality
 * needs both integers to match.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class TypeIndexMessage extends BaseMessage {

    public static final int TYPE
            = 13;

    public TypeIndexMessage(int type, int index) {
        this.type = type;
        this.index = index;
    }

    /**
     * This type field is payload, written under "Type". It is separate from the message type 13
     * that getType returns.
     */
    int type, index;

    @Override
    public String toJson() {
        JSONObject data = new JSONObject();
        try {
            // For example, type 1 and index 4 give {"Type":1,"Index":4}.
            data.put("Type", type);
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
        if (o instanceof TypeIndexMessage) {
            TypeIndexMessage message = (TypeIndexMessage) o;
            return message.type == type && message.index == index;
        }
        return false;
    }
}
