/*
 * Builds the type-23 message body from the uid alone, as a JSON object with the key ToUID.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accepts the friend request of uid; the reply (FriendAcceptResponse) names the new friend.
 */
public class FriendAcceptRequest extends BaseMessage {

    public static final int TYPE
            = 23;

    public FriendAcceptRequest(int uid) {
        this.uid = uid;
    }

    public int uid;

    @Override
    public String toJson() {
        JSONObject data = new JSONObject();
        try {
            data.put("ToUID", uid);
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return data.toString();
    }

    @Override
    public int getType() {
        return TYPE;
    }

    /**
     * Equality rests only on the uid, so two accept messages for the same user compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof FriendAcceptRequest) {
            return ((FriendAcceptRequest) o).uid == uid;
        }
        return false;
    }
}
