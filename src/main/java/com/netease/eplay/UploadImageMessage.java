/*
 * Builds the type-60 upload request. toJson sends the sequence string, the image width and height,
 * and the bytes base64-encoded on one line. Two uploads are equal only with the same seq and
 * byte-for-byte identical data.
 */
package com.netease.eplay;

import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Uploads one compressed image (base64 in the body); the reply (UploadImageResponse) holds the id
 * the resource server serves it under.
 */
public class UploadImageMessage extends BaseMessage {

    public static final int TYPE
            = 60;

    public UploadImageMessage(String seq, byte[] data, ImageSize size) {
        this.seq = seq;
        this.data = data;
        this.size = size;
    }

    String seq;
    byte[] data;
    ImageSize size;

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("Seq", seq);
            json.put("Width", size.getWidth());
            json.put("Height", size.getHeight());
            // NO_WRAP keeps line breaks out of the base64, so it stays a single JSON string.
            // Encoding grows the data by about a third: 30000 bytes become 40000 characters.
            json.put("Data", Base64.encodeToString(data, Base64.NO_WRAP));
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return json.toString();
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
        if (o instanceof UploadImageMessage) {
            UploadImageMessage message = (UploadImageMessage) o;
            // TextUtils.equals treats two null seqs as equal, and Arrays.equals compares contents,
            // so a copy of the same bytes matches.
            return TextUtils.equals(message.seq, seq) && Arrays.equals(message.data, data);
        }
        return false;
    }
}
