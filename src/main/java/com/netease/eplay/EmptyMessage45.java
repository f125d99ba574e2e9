/*
 * Builds the authenticated type 45 message with no payload. toJson always yields "{}", and any two
 * instances are equal.
 */
package com.netease.eplay;

import org.json.JSONObject;

public class EmptyMessage45 extends BaseMessage {

    public static final int TYPE
            = 45;

    @Override
    public String toJson() {
        return new JSONObject().toString();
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
        // Nothing is carried, so the class alone decides equality.
        if (o instanceof EmptyMessage45) {
            return true;
        }
        return false;
    }
}
