/*
 * Builds the authenticated type 33 message whose JSON body is a single page number under "Page".
 * Equality compares that number alone.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class PageMessage extends BaseMessage {

    public static final int TYPE
            = 33;

    public PageMessage(int page) {
        this.page = page;
    }

    int page;

    @Override
    public String toJson() {
        JSONObject data = new JSONObject();
        try {
            // For example, page 3 gives {"Page":3}. No range check is made, so zero or negative
            // pages are sent as given.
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
        if (o instanceof PageMessage) {
            PageMessage message = (PageMessage) o;
            return message.page == page;
        }
        return false;
    }
}
