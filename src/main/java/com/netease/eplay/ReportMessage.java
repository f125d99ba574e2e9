/*
 * Builds the request that reports a post, reply or user. toJson writes the kind and id as Kind and
 * ID for message type 62. Two reports are equal when both kind and id match.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a post (kind 0), a reply (1) or a user (2) by id; the reply holds only the result.
 */
public class ReportMessage extends BaseMessage {

    public static final int TYPE
            = 62;

    public ReportMessage(int kind, long id) {
        this.kind = kind;
        this.id = id;
    }

    int kind;
    long id;

    @Override
    public String toJson() {
        JSONObject data = new JSONObject();
        try {
            data.put("Kind", kind);
            data.put("ID", id);
        } catch (JSONException e) {
            // A put error is only logged, and the body goes out with whatever fields were already
            // written.
            Logger.logException(e);
        }
        return data.toString();
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof ReportMessage) {
            ReportMessage message = (ReportMessage) o;
            // Compares values, not identity, so two separately built reports of the same target
            // are equal.
            return message.kind == kind && message.id == id;
        }
        return false;
    }
}
