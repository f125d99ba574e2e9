/*
 * Builds the type 32 message carrying a set of user IDs, which does not require authentication.
 * The constructor copies the HashSet into an int array in the set's iteration order, toJson writes
 * that array under "ToUIDSet", and equals compares the arrays element by element.
 */
package com.netease.eplay;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToUidSetMessage extends BaseMessage {

    public static final int TYPE
            = 32;

    public ToUidSetMessage(HashSet toUidSet) {
        // A null set becomes an empty array, which serializes as {"ToUIDSet":[]}.
        if (toUidSet != null) {
            this.toUidSet = new int[toUidSet.size()];
            int i = 0;
            // Each element is unboxed to int, so a null element throws NullPointerException. A set
            // holding 3 and 8 gives an array of length 2, in whatever order the set yields them.
            for (int uid : (HashSet<Integer>) toUidSet) {
                this.toUidSet[i] = uid;
                i++;
            }
        } else {
            this.toUidSet = new int[0];
        }
    }

    /**
     * The IDs are copied out of the set, so later changes to the caller's HashSet do not reach
     * this message.
     */
    private int[] toUidSet;

    @Override
    public String toJson() {
        JSONObject data = new JSONObject();
        try {
            JSONArray dataArray = new JSONArray();
            for (int uid : toUidSet) {
                dataArray.put(uid);
            }
            data.put("ToUIDSet", dataArray);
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
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof ToUidSetMessage) {
            ToUidSetMessage message = (ToUidSetMessage) o;
            if (toUidSet == null
                    || message.toUidSet == null
                    || toUidSet.length != message.toUidSet.length) {
                return false;
            }
            // Order matters here, so the same IDs stored in a different order compare as unequal.
            for (int i = 0; i < toUidSet.length; i++) {
                if (toUidSet[i] != message.toUidSet[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
