/*
 * Builds the authenticated type 16 message whose JSON body is a single long under "ID". For
 * example, id 42 gives {"ID":42}, and equality compares the ID alone.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class IdMessage extends BaseMessage {

    public static final int TYPE
            = 16;

    public IdMessage(long id) {
        this.id = id;
    }

    /**
     * The ID is held as a long, so values beyond the int range reach the JSON intact.
     */
    long id;

    @Override
    public String toJson() {
        JSONObject data = new JSONObject();
        try {
            data.put("ID", id);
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
        if (o instanceof IdMessage) {
            IdMessage message = (IdMessage) o;
            return message.id == id;
        }
        return false;
    }
}
