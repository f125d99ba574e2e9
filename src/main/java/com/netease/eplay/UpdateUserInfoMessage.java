/*
 * Serializes a UserInfoUpdate as a type-11 request by copying each field into the JSON body; the
 * reply comes back as UpdateUserInfoResult. Equality uses the identity of the wrapped update, so
 * only messages built from the same update object are equal.
 */
package com.netease.eplay;

import com.netease.eplay.content.UserInfoUpdate;
import com.netease.eplay.content.UserSex;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the own profile. Null strings are left out (unchanged); Sex is 0 female, 1 male or -1
 * unchanged; PhotoVersion 0 is unchanged; PhotoURL is an uploaded image id.
 */
public class UpdateUserInfoMessage extends BaseMessage {

    public static final int TYPE
            = 11;

    public UpdateUserInfoMessage(UserInfoUpdate update) {
        this.update = update;
    }

    UserInfoUpdate update;

    @Override
    public String toJson() {
        JSONObject data = new JSONObject();
        try {
            // In org.json, put with a null value removes the key, which is how null strings are
            // left out of the body.
            data.put("Nickname", update.nickname);
            data.put("Phone", update.phone);
            data.put("Email", update.email);
            // A null sex is sent as UserSex.UNKNOWN rather than left out.
            data.put("Sex", update.sex == null ? UserSex.UNKNOWN : update.sex.value);
            data.put("PhotoVersion", update.photoVersion);
            data.put("PhotoURL", update.photoUrl);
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
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof UpdateUserInfoMessage) {
            // Compares the update reference, not its fields, so two updates with equal contents
            // are still different messages.
            return ((UpdateUserInfoMessage) o).update == update;
        }
        return false;
    }
}
