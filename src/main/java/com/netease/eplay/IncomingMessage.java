package com.netease.eplay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A message decoded from the gateway: a reply (the request's type and syncId) or a push (syncId 0).
 * Every body carries "result" (0 = OK); the other keys are the fields of the class built for the
 * type. A plain IncomingMessage stands for the replies that carry only the result.
 */
public class IncomingMessage {

	public int result;

	private int type;
	private int syncId;
	private String rawData;

	/** Returns null (the frame is dropped) for an unknown type or a body that is not JSON. */
	public static IncomingMessage parse(int type, int syncId, String json) {
		IncomingMessage message = create(type);
		if (message == null || json == null) {
			return null;
		}
		try {
			message.type = type;
			message.syncId = syncId;
			message.rawData = json;
			message.read(new JSONObject(json));
			return message;
		} catch (Exception e) {
			Logger.logException(e);
			return null;
		}
	}

	private static IncomingMessage create(int type) {
		switch (type) {
		case 10: case 16: case 17: case 25: case 26: case 32:
		case GameOpenStatRequest.TYPE: case ReportMessage.TYPE:
			return new IncomingMessage();
		case 11: return new UpdateUserInfoResult();
		case 12: return new PostReplyMessage();
		case 13: return new PostListResponse();
		case 14: return new ReplyResponse();
		case 15: return new PostPageResponse();
		case 18: return new UserInfoMessage();
		case 19: return new UserPostListResponse();
		case 20: return new UserLikeListResponse();
		case 21: return new FriendAddResponse();
		case 22: return new FriendRequestListMessage();
		case 23: return new FriendAcceptResponse();
		case 29: return new FriendListResponse2();
		case 30: return new FriendListResponse();
		case 31: return new SearchUserResponse();
		case 33: return new RefinedPostListResponse();
		case 40: return new PostCountResponse();
		case 41: return new HomeDataResponse();
		case 45: return new RankListResponse();
		case 47: return new PostTypeListResponse();
		case UploadImageMessage.TYPE: return new UploadImageResponse();
		case 71: return new RecommendResponse();
		case 99: return new MyNewsResult();
		case 100: return new DynamicStatusMessage();
		case 101: return new DynamicCountMessage();
		case GameLoginMessage.TYPE: return new LoginResponse();
		default: return null;
		}
	}

	/** Reads this class's fields; subclasses read theirs after calling this. */
	protected void read(JSONObject json) throws JSONException {
		result = json.optInt("result");
	}

	public int getType() {
		return type;
	}

	public int getSyncId() {
		return syncId;
	}

	public String getRawData() {
		return rawData;
	}

	/** A model object built by its JSONObject constructor, or null when the key is absent. */
	static <T> T object(JSONObject json, String key, Class<T> cls) throws JSONException {
		JSONObject o = json.optJSONObject(key);
		return o == null ? null : build(cls, o);
	}

	/** A list of model objects; an absent key gives an empty list. */
	static <T> ArrayList<T> list(JSONObject json, String key, Class<T> cls) throws JSONException {
		ArrayList<T> items = new ArrayList<T>();
		JSONArray array = json.optJSONArray(key);
		for (int i = 0; array != null && i < array.length(); i++) {
			items.add(build(cls, array.getJSONObject(i)));
		}
		return items;
	}

	private static <T> T build(Class<T> cls, JSONObject o) throws JSONException {
		try {
			return cls.getConstructor(JSONObject.class).newInstance(o);
		} catch (Exception e) {
			throw new JSONException("cannot build " + cls.getSimpleName() + ": " + e);
		}
	}
}
