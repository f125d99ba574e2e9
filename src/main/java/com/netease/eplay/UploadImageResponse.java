/*
 * Parses the uploaded image's id from the reply; the null default keeps it null when the field is
 * missing, instead of optString's usual empty string.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

/** Reply to UploadImageMessage: the id the resource server serves the image under. */
public class UploadImageResponse extends IncomingMessage {

	public String imageId;

	@Override
	protected void read(JSONObject json) throws JSONException {
		super.read(json);
		imageId = json.optString("imageId", null);
	}
}
