/*
 * Builds the authenticated type 12 message that carries a content type, a text and a list of
 * pictures. toJson first turns each ImageItem into a URL/Height/Width object inside a JSON array,
 * then wraps that array together with Type and Content. Equality compares all three fields.
 */
package com.netease.eplay;

import android.text.TextUtils;

import com.netease.eplay.content.ImageItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentPicMessage extends BaseMessage {

    public static final int TYPE
            = 12;

    public ContentPicMessage(int type, String content, List pics) {
        this.type = type;
        this.content = content;
        // A null list becomes an empty one, so toJson and equals never dereference null. A
        // non-null list is kept by reference, so later changes made by the caller show up in the
        // output.
        if (pics == null)
            this.pics = new ArrayList();
        else
            this.pics = pics;
    }

    int type;
    String content;
    List pics;

    @Override
    public String toJson() {
        JSONArray picArray = new JSONArray();
        try {
            for (int i = 0; i < pics.size(); i++) {
                // Each element must be an ImageItem with a non-null size, because the handler
                // below catches only JSONException.
                ImageItem item = (ImageItem) pics.get(i);
                JSONObject picJson = new JSONObject();
                picJson.put("URL", item.url);
                picJson.put("Height", item.size.getHeight());
                picJson.put("Width", item.size.getWidth());
                // If a JSONException stops the loop, the array keeps the entries added so far and
                // serialization carries on.
                picArray.put(i, picJson);
            }
        } catch (JSONException e) {
            Logger.logException(e);
        }

        JSONObject data = new JSONObject();
        try {
            data.put("Type", type);
            data.put("Content", content);
            data.put("Pic", picArray);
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
        if (o instanceof ContentPicMessage) {
            ContentPicMessage message = (ContentPicMessage) o;
            try {
                // List.equals compares pictures in order, so the same pictures in a different
                // order are not equal.
                return (message.type == type)
                        && TextUtils.equals(message.content, content)
                        && message.pics.equals(pics);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

}
