/*
 * Reads the ranks array into CommunityRank objects; an absent key gives an empty list, not null.
 */
package com.netease.eplay;

import com.netease.eplay.content.CommunityRank;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Reply to 45: the community ranks. */
public class RankListResponse extends IncomingMessage {

	public ArrayList<CommunityRank> ranks;

	@Override
	protected void read(JSONObject json) throws JSONException {
		super.read(json);
		ranks = list(json, "ranks", CommunityRank.class);
	}
}
