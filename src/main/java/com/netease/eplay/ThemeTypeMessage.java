/*
 * Builds the authenticated type 40 message whose JSON body is one integer under "ThemeType".
 * Equality compares that value alone.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeTypeMessage extends BaseMessage {

    public static final int TYPE
            = 40;

    public ThemeTypeMessage(int themeType) {
        this.themeType = themeType;
    }

    int themeType;

    @Override
    public String toJson() {
        JSONObject data = new JSONObject();
        try {
            // For example, themeType 2 gives {"ThemeType":2}. The value is written as given, with
            // no range check.
            data.put("ThemeType", themeType);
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
        if (o instanceof ThemeTypeMessage) {
            ThemeTypeMessage message = (ThemeTypeMessage) o;
            return message.themeType == themeType;
        }
        return false;
    }
}
