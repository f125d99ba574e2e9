/*
 * Builds the authenticated type 99 message whose JSON body is a single integer under "Type".
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class TypeMessage99 extends BaseMessage {

    public static final int TYPE
            = 99;

    public TypeMessage99(int type) {
        this.type = type;
    }

    /**
     * This is the payload value, separate from the message type 99 that getType returns.
     */
    private int type;

    @Override
    public String toJson() {
        JSONObject data = new JSONObject();
        try {
            data.put("Type", type);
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
        // The class alone decides equality and the stored type is not compared, so instances
        // carrying different values are equal.
        if (o instanceof TypeMessage99) {
            return true;
        }
        return false;
    }

}
