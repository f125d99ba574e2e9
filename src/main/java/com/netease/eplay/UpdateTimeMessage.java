/*
 * Builds the authenticated type 41 message whose JSON body is one long under "UpdateTime".
 * Equality compares that value alone.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateTimeMessage extends BaseMessage {

    public static final int TYPE
            = 41;

    public UpdateTimeMessage(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The value is held as a long and written as is. No unit conversion happens, so the JSON
     * carries whatever unit the caller supplies.
     */
    long updateTime;

    @Override
    public String toJson() {
        JSONObject data = new JSONObject();
        try {
            // For example, an updateTime of 1500 gives {"UpdateTime":1500}.
            data.put("UpdateTime", updateTime);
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
        if (o instanceof UpdateTimeMessage) {
            UpdateTimeMessage message = (UpdateTimeMessage) o;
            return message.updateTime == updateTime;
        }
        return false;
    }
}
