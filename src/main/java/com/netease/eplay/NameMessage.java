/*
 * Builds the authenticated type 31 message carrying one name under "Name". Equality uses
 * TextUtils.equals, so two null names count as equal.
 */
package com.netease.eplay;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NameMessage extends BaseMessage {

    public static final int TYPE
            = 31;

    public NameMessage(String name) {
        this.name = name;
    }

    public String name;

    @Override
    public String toJson() {
        JSONObject data = new JSONObject();
        try {
            // A null name leaves the "Name" key out, because org.json's put removes the mapping
            // for a null value, so the body becomes {}.
            data.put("Name", name);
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
        if (o instanceof NameMessage) {
            NameMessage message = (NameMessage) o;
            return TextUtils.equals(message.name, name);
        }
        return false;
    }

}
