/*
 * Builds the authenticated type 15 message that pairs a long ID with a page number. It serializes
 * as {"ID":..,"Page":..}, and equality needs both values to match.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class IdPageMessage extends BaseMessage {

    public static final int TYPE
            = 15;

    public IdPageMessage(long id, int page) {
        this.id = id;
        this.page = page;
    }

    /**
     * Both fields are private and set only by the constructor, so a message's payload is fixed
     * once built.
     */
    private long id;
    private int page;

    @Override
    public String toJson() {
        JSONObject data = new JSONObject();
        try {
            // For example, id 7 and page 2 give {"ID":7,"Page":2}. Key order is left to
            // JSONObject.
            data.put("ID", id);
            data.put("Page", page);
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
        if (o instanceof IdPageMessage) {
            IdPageMessage message = (IdPageMessage) o;
            return message.id == id && message.page == page;
        }
        return false;
    }

}
