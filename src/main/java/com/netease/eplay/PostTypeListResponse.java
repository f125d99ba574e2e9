/*
 * Reads the types array into CommunityRank objects, the class the rank list also uses; the list is
 * empty, never null, when the key is absent.
 */
package com.netease.eplay;

import com.netease.eplay.content.CommunityRank;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Reply to 47 (EmptyMessage47): the boards a post can be sent to, as id and name. */
public class PostTypeListResponse extends IncomingMessage {

	public ArrayList<CommunityRank> types;

	@Override
	protected void read(JSONObject json) throws JSONException {
		super.read(json);
		types = list(json, "types", CommunityRank.class);
	}
}
