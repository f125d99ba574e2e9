/*
 * Turns a gateway frame's type, syncId and JSON body into a message object. parse asks create for
 * the class that matches the type and stores type, syncId and the raw text on it. It then calls
 * read, which each subclass overrides to call super.read for result before filling its own fields.
 * The helpers object and list, used from read, turn nested JSON objects and arrays into model
 * objects through a public JSONObject constructor reached by reflection in build. Any failure on
 * the way, from malformed text to a model class without that constructor, makes parse log it and
 * return null.
 */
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

	/**
	 * Read with optInt, so a body without the key reads as 0, the same as success.
	 */
	public int result;

	/**
	 * Set by parse before read is called, so an override of read can already see them; an instance
	 * built any other way keeps 0, 0 and null.
	 */
	private int type;
	private int syncId;
	private String rawData;

	/** Returns null (the frame is dropped) for an unknown type or a body that is not JSON. */
	public static IncomingMessage parse(int type, int syncId, String json) {
		IncomingMessage message = create(type);
		// A null body is dropped here before any field is set, the same way as an unknown type.
		if (message == null || json == null) {
			return null;
		}
		// The catch takes any Exception, not only JSONException, so a fault inside a subclass's
		// read also drops the frame instead of reaching the caller.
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

	/**
	 * Returns a new instance on every call, so each frame gets its own object; types not listed
	 * give null, which parse treats as an unknown frame.
	 */
	private static IncomingMessage create(int type) {
		switch (type) {
		case GameVersionMessage.TYPE: case IdMessage.TYPE: case IdRequest.TYPE:
		case ToUidNoticeMessage.TYPE: case ToUidNotifyMessage.TYPE: case ToUidSetMessage.TYPE:
		case GameOpenStatRequest.TYPE: case ReportMessage.TYPE:
			return new IncomingMessage();
		case UpdateUserInfoMessage.TYPE: return new UpdateUserInfoResult();
		case ContentPicMessage.TYPE: return new PostReplyMessage();
		case TypeIndexMessage.TYPE: return new PostListResponse();
		case IdContentPicMessage.TYPE: return new ReplyResponse();
		case IdPageMessage.TYPE: return new PostPageResponse();
		case CheckUidRequest.TYPE: return new UserInfoMessage();
		case CheckUidIndexRequest.TYPE: return new UserPostListResponse();
		case CheckUidIndexMessage.TYPE: return new UserLikeListResponse();
		case ToUidMessage.TYPE: return new FriendAddResponse();
		case 22: return new FriendRequestListMessage();
		case FriendAcceptRequest.TYPE: return new FriendAcceptResponse();
		case EmptyMessage29.TYPE: return new FriendListResponse2();
		case CheckUidMessage.TYPE: return new FriendListResponse();
		case NameMessage.TYPE: return new SearchUserResponse();
		case PageMessage.TYPE: return new RefinedPostListResponse();
		case ThemeTypeMessage.TYPE: return new PostCountResponse();
		case UpdateTimeMessage.TYPE: return new HomeDataResponse();
		case EmptyMessage45.TYPE: return new RankListResponse();
		case EmptyMessage47.TYPE: return new PostTypeListResponse();
		case UploadImageMessage.TYPE: return new UploadImageResponse();
		case UpdateTimeQueryMessage.TYPE: return new RecommendResponse();
		case TypeMessage99.TYPE: return new MyNewsResult();
		case 100: return new DynamicStatusMessage();
		case TypeMessage101.TYPE: return new DynamicCountMessage();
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
		// optJSONObject gives null both for a missing key and for a value that is not an object,
		// so either case yields null instead of an error.
		JSONObject o = json.optJSONObject(key);
		return o == null ? null : build(cls, o);
	}

	/** A list of model objects; an absent key gives an empty list. */
	static <T> ArrayList<T> list(JSONObject json, String key, Class<T> cls) throws JSONException {
		ArrayList<T> items = new ArrayList<T>();
		JSONArray array = json.optJSONArray(key);
		// The null check sits in the loop condition, so a missing or non-array value gives an
		// empty list; getJSONObject throws when an element is not an object, and that fails the
		// whole read.
		for (int i = 0; array != null && i < array.length(); i++) {
			items.add(build(cls, array.getJSONObject(i)));
		}
		return items;
	}

	private static <T> T build(Class<T> cls, JSONObject o) throws JSONException {
		try {
			// getConstructor finds only public constructors, so a model class needs a public one
			// taking a JSONObject.
			return cls.getConstructor(JSONObject.class).newInstance(o);
		} catch (Exception e) {
			// Reflection failures, including an exception thrown inside the model's constructor,
			// are rewrapped as JSONException so read has one exception type; parse then drops the
			// frame.
			throw new JSONException("cannot build " + cls.getSimpleName() + ": " + e);
		}
	}
}
