// Stands in for the SDK's server, with ReplacementServer: its state in memory and its answers.
package com.netease.eplay.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The replacement server's state, in memory, and its answer to each request type (see
 * ReplacementServer). Public fields and the add* methods let tests set up users, posts and limits.
 */
public class ServerState {

	public static final int LOGIN = 1000;
	public static final int SEED_GAME_ID = 1;
	public static final String SEED_GAME_KEY = "eplay-demo-key";
	/** Board whose posts form the home page's game row. */
	public static final int GAME_BOARD = 3;
	public static final int PAGE = 10;
	/** A reply's id is its post's id * FLOOR_BASE + its floor (1 = first reply), as ReplyContent reads it. */
	public static final long FLOOR_BASE = 100000;

	/**
	 * Limits: text lengths, banned words, and the least pause between two posts/replies or two renames
	 * of one user (0 = none; main sets them, a test sets them to see code 25 or 9).
	 */
	public int maxNickname = 14;
	public int maxText = 2000;
	public int minText = 2;
	public long postIntervalMs;
	public long renameIntervalMs;
	public List<String> bannedWords = new ArrayList<String>(Collections.singletonList("badword"));

	public final Map<Integer, String> games = new LinkedHashMap<Integer, String>();
	public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	public final Map<Integer, String> boards = new LinkedHashMap<Integer, String>();
	public final Map<Long, Item> items = new LinkedHashMap<Long, Item>();
	public final List<Like> likes = new ArrayList<Like>();
	public final Map<String, Image> images = new HashMap<String, Image>();
	public final List<Rank> ranks = new ArrayList<Rank>();
	public final List<Game> recommended = new ArrayList<Game>();
	/** One entry per game open (61): "currentGameId openedGameId". */
	public final List<String> gameOpens = new ArrayList<String>();
	public final List<String> reports = new ArrayList<String>();
	public long homeVersion = now();
	public long gamesVersion = now();

	private final ReplacementServer server;
	private int nextUid = 10001;
	private long nextPostId = 1;
	private int nextImage = 1;
	private final Random random = new Random();

	public static class User {
		public int uid;
		public String account;
		public String nickname;
		/** 0 female, 1 male, 2 unknown */
		public int sex = 2;
		public String email = "";
		public String phone = "";
		public String photo = "";
		public int photoVersion;
		public int exp;
		public boolean admin;
		/** Epoch seconds until which the user may not post; -1 = for ever. */
		public long forbidEndTime;
		public long lastRename;
		public long lastPost;
		public int version;
		public final Set<Integer> friends = new LinkedHashSet<Integer>();
		/** Pending requests sent to this user, by sender uid. */
		public final Set<Integer> requests = new LinkedHashSet<Integer>();
		public final Set<Integer> ignored = new LinkedHashSet<Integer>();
		public final Set<Integer> blocked = new LinkedHashSet<Integer>();
		public final List<long[]> news = new ArrayList<long[]>();
		public int unread;
	}

	/** A post (postId == id) or a reply (postId = its post); one id space, see FLOOR_BASE. */
	public static class Item {
		public long id;
		public long postId;
		public long parentId;
		public int board;
		public int uid;
		public String text;
		public JSONArray pics = new JSONArray();
		public long createTime;
		public long lastReplyTime;
		public int replyCount;
		public int likeCount;
		public int readCount;
		public int status;
		public int floors;
		public boolean refined;
		public boolean top;

		public boolean isPost() {
			return postId == id;
		}
	}

	public static class Like {
		public int uid;
		public long target;
		public long time;
	}

	public static class Image {
		public byte[] data;
		public int width;
		public int height;
	}

	public static class Rank {
		public int id;
		public String name;
		public int minExp;
		public String description;
	}

	public static class Game {
		public int gameId;
		public String icon;
		public String url;
	}

	ServerState(ReplacementServer server) {
		this.server = server;
		seed();
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	// ---- seed data

	private void seed() {
		games.put(SEED_GAME_ID, SEED_GAME_KEY);
		boards.put(1, "General");
		boards.put(2, "Guides");
		boards.put(GAME_BOARD, "Games");
		boards.put(4, "Feedback");
		addRank(1, "Newcomer", 0, "Welcome! Post and reply to gain experience.");
		addRank(2, "Member", 20, "Reached with 20 experience points.");
		addRank(3, "Regular", 100, "Reached with 100 experience points.");
		addRank(4, "Veteran", 300, "Reached with 300 experience points.");
		addGame(2, addImage(solidPng(96, 96, 0x3F7FD0), 96, 96), "http://games.example/space-miner");
		addGame(3, addImage(solidPng(96, 96, 0xD0803F), 96, 96), "http://games.example/farm-days");
		addGame(4, addImage(solidPng(96, 96, 0x4FA050), 96, 96), "http://games.example/puzzle-tower");
	}

	/** A community manager with a welcome post (top, refined, with a picture) and a game post. */
	public synchronized void seedDemo() {
		User admin = addUser("community-manager", "Community Team");
		admin.admin = true;
		Item welcome = addPost(admin.uid, 1, "Welcome to the community! Say hello below.",
				addImage(solidPng(320, 180, 0x2F6FB0), 320, 180));
		welcome.top = true;
		welcome.refined = true;
		addPost(admin.uid, GAME_BOARD, "Space Miner is out: dig, trade and fly.",
				addImage(solidPng(320, 180, 0xB05F2F), 320, 180));
	}

	public synchronized void addRank(int id, String name, int minExp, String description) {
		Rank r = new Rank();
		r.id = id;
		r.name = name;
		r.minExp = minExp;
		r.description = description;
		ranks.add(r);
	}

	public synchronized void addGame(int gameId, String iconImageId, String url) {
		Game g = new Game();
		g.gameId = gameId;
		g.icon = iconImageId;
		g.url = url;
		recommended.add(g);
		gamesVersion = now();
	}

	public synchronized String addImage(byte[] data, int width, int height) {
		Image img = new Image();
		img.data = data;
		img.width = width;
		img.height = height;
		String id = "img" + (nextImage++);
		images.put(id, img);
		return id;
	}

	/** Finds or creates the user of an account (as a first login does). */
	public synchronized User addUser(String account, String nickname) {
		User u = byAccount(account);
		if (u == null) {
			u = new User();
			u.uid = nextUid++;
			u.account = account;
			u.nickname = nickname;
			users.put(u.uid, u);
		}
		return u;
	}

	/** Stores a post as request 12 does, without its checks; imageIds may be empty. */
	public synchronized Item addPost(int uid, int board, String text, String... imageIds) {
		Item p = newItem(nextPostId++, uid, text, pics(imageIds));
		p.postId = p.id;
		p.board = board;
		homeVersion = Math.max(now(), homeVersion + 1);
		return p;
	}

	/** Stores a reply to a post or reply as request 14 does, without its checks (news, push 100). */
	public synchronized Item addReply(int uid, long targetId, String text, String... imageIds) {
		return reply(users.get(uid), items.get(targetId), text, pics(imageIds));
	}

	public synchronized void addFriendship(int a, int b) {
		users.get(a).friends.add(b);
		users.get(b).friends.add(a);
	}

	/** Stores a pending request from one user to another, as request 21 does (push 22 to the target). */
	public synchronized void addRequest(int from, int to) {
		users.get(to).requests.add(from);
		pushRequests(users.get(to));
	}

	public synchronized User byAccount(String account) {
		for (User u : users.values()) {
			if (u.account.equals(account)) {
				return u;
			}
		}
		return null;
	}

	synchronized List<String> gameKeys() {
		return new ArrayList<String>(new LinkedHashSet<String>(games.values()));
	}

	synchronized byte[] imageBytes(String id) {
		Image img = images.get(id);
		return img == null ? new byte[0] : img.data;
	}

	/** The request's "Pic" [{URL, Width, Height}] as the model's ImageItem list [{url, width, height}]. */
	private JSONArray requestPics(JSONObject q) {
		JSONArray in = q.optJSONArray("Pic");
		JSONArray a = new JSONArray();
		for (int i = 0; in != null && i < in.length(); i++) {
			JSONObject p = in.optJSONObject(i);
			if (p != null) {
				a.put(pic(p.optString("URL"), p.optInt("Width"), p.optInt("Height")));
			}
		}
		return a;
	}

	private JSONArray pics(String... imageIds) {
		JSONArray a = new JSONArray();
		for (String id : imageIds) {
			Image img = images.get(id);
			a.put(pic(id, img == null ? 0 : img.width, img == null ? 0 : img.height));
		}
		return a;
	}

	private Item newItem(long id, int uid, String text, JSONArray pics) {
		Item it = new Item();
		it.id = id;
		it.uid = uid;
		it.text = text == null ? "" : text;
		it.pics = pics == null ? new JSONArray() : pics;
		it.createTime = now();
		it.lastReplyTime = it.createTime;
		items.put(it.id, it);
		return it;
	}

	// ---- requests

	synchronized JSONObject handle(ReplacementServer.Conn c, int type, JSONObject q) {
		try {
			JSONObject r = new JSONObject();
			r.put("result", 0);
			if (type == LOGIN) {
				return login(c, q, r);
			}
			User me = users.get(c.uid);
			if (me == null) {
				return r.put("result", 5);
			}
			return answer(me, type, q, r);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONObject login(ReplacementServer.Conn c, JSONObject q, JSONObject r) throws JSONException {
		String key = games.get(q.optInt("GameID"));
		String account = q.optString("Account", "");
		long salt = q.optLong("Salt", -1);
		if (key == null || !key.equals(q.optString("GameKey")) || !key.equals(c.key) || account.length() == 0
				|| Math.abs(now() - salt) > 24 * 3600) {
			return r.put("result", 5);
		}
		User u = addUser(account, account.length() > maxNickname ? account.substring(0, maxNickname) : account);
		c.uid = u.uid;
		c.newSecret = Long.toHexString(random.nextLong() | Long.MIN_VALUE);
		r.put("userId", u.uid);
		r.put("secret", c.newSecret);
		r.put("selfInfo", selfInfo(u));
		if (!u.requests.isEmpty()) {
			// held by the session until the client's first frame with the secret
			c.push(22, requestsPush(u));
		}
		return r;
	}

	private JSONObject answer(User me, int type, JSONObject q, JSONObject r) throws JSONException {
		switch (type) {
		case 10:
			me.version = q.optInt("Version");
			return r;
		case 11:
			return updateUser(me, q, r);
		case 12:
			return post(me, q, r);
		case 13:
			return postList(q.optInt("Type"), q.optInt("Index"), r);
		case 14:
			return replyRequest(me, q, r);
		case 15:
			return postPage(q.optLong("ID"), q.optInt("Page"), r);
		case 16:
		case 17:
			return like(me, q.optLong("ID"), r);
		case 18: {
			User u = users.get(q.optInt("CheckUID"));
			return u == null ? r.put("result", 19) : r.put("userInfo", userInfo(u));
		}
		case 19:
			return r.put("posts", page(userPosts(q.optInt("CheckUID")), q.optInt("Index")));
		case 20:
			return r.put("likes", likesOf(q.optInt("CheckUID"), q.optInt("Index")));
		case 21:
			return r.put("result", request(me, users.get(q.optInt("ToUID")), false)).put("uid", q.optInt("ToUID"));
		case 23:
			return accept(me, q.optInt("ToUID"), r);
		case 25:
		case 26:
			return dropRequest(me, q.optInt("ToUID"), type == 26, r);
		case 29:
			return r.put("friends", recommendFriends(me));
		case 30: {
			User u = users.get(q.optInt("CheckUID"));
			JSONArray a = new JSONArray();
			if (u != null) {
				for (int uid : u.friends) {
					a.put(friend(users.get(uid)));
				}
			}
			return r.put("friends", a);
		}
		case 31:
			return search(me, q.optString("Name"), r);
		case 32: {
			JSONArray set = q.optJSONArray("ToUIDSet");
			for (int i = 0; set != null && i < set.length(); i++) {
				request(me, users.get(set.optInt(i)), true);
			}
			return r;
		}
		case 33:
			return r.put("posts", page(refinedPosts(), q.optInt("Page")));
		case 40:
			return r.put("count", boardPosts(q.optInt("ThemeType")).size());
		case 41:
			// the lists are left out when the client holds this version of the home data
			return q.optLong("UpdateTime") == homeVersion ? r.put("updateTime", homeVersion) : home(r);
		case 45: {
			JSONArray a = new JSONArray();
			for (Rank k : ranks) {
				a.put(new JSONObject().put("id", k.id).put("name", k.name).put("exp", k.minExp)
						.put("description", k.description));
			}
			return r.put("ranks", a);
		}
		case 47: {
			JSONArray a = new JSONArray();
			for (Map.Entry<Integer, String> b : boards.entrySet()) {
				a.put(new JSONObject().put("id", b.getKey()).put("name", b.getValue()));
			}
			return r.put("types", a);
		}
		case 60:
			return upload(q, r);
		case 61:
			gameOpens.add(q.optInt("CurGameID") + " " + q.optInt("GameID"));
			return r;
		case 62:
			reports.add(me.uid + " " + q.optInt("Kind") + " " + q.optLong("ID"));
			return r;
		case 71: {
			JSONArray a = new JSONArray();
			for (Game g : recommended) {
				a.put(new JSONObject().put("gameId", g.gameId).put("iconUrl", g.icon).put("url", g.url));
			}
			return r.put("updateTime", gamesVersion).put("games", a);
		}
		case 99:
			return news(me, r);
		case 101:
			return r.put("count", me.unread);
		default:
			return r.put("result", 1);
		}
	}

	private JSONObject updateUser(User me, JSONObject q, JSONObject r) throws JSONException {
		String name = q.isNull("Nickname") ? null : q.optString("Nickname");
		if (name != null && !name.equals(me.nickname)) {
			if (name.length() > maxNickname) {
				return r.put("result", 21);
			}
			if (name.trim().length() == 0 || banned(name)) {
				return r.put("result", 26);
			}
			for (User u : users.values()) {
				if (u != me && name.equalsIgnoreCase(u.nickname)) {
					return r.put("result", 5);
				}
			}
			if (System.currentTimeMillis() - me.lastRename < renameIntervalMs) {
				return r.put("result", 9);
			}
			me.nickname = name;
			me.lastRename = System.currentTimeMillis();
		}
		if (!q.isNull("Phone")) {
			me.phone = q.optString("Phone");
		}
		if (!q.isNull("Email")) {
			me.email = q.optString("Email");
		}
		int sex = q.optInt("Sex", -1);
		if (sex >= 0) {
			me.sex = sex == 0 ? 0 : 1;
		}
		if (q.optInt("PhotoVersion") != 0) {
			me.photoVersion = q.optInt("PhotoVersion");
		}
		if (!q.isNull("PhotoURL")) {
			me.photo = q.optString("PhotoURL");
		}
		return r;
	}

	/** 0 or the code that refuses a text from the user (38 forbidden, 21/23 length, 26 banned, 25 too fast). */
	private int checkText(User me, String text, JSONArray pics) {
		long now = System.currentTimeMillis();
		if (me.forbidEndTime == -1 || me.forbidEndTime > now / 1000) {
			return 38;
		}
		if (text.length() > maxText) {
			return 21;
		}
		if (text.trim().length() < minText && (pics == null || pics.length() == 0)) {
			return 23;
		}
		if (banned(text)) {
			return 26;
		}
		if (now - me.lastPost < postIntervalMs) {
			return 25;
		}
		me.lastPost = now;
		return 0;
	}

	private boolean banned(String text) {
		for (String w : bannedWords) {
			if (text.toLowerCase().contains(w)) {
				return true;
			}
		}
		return false;
	}

	private JSONObject post(User me, JSONObject q, JSONObject r) throws JSONException {
		int board = q.optInt("Type");
		if (!boards.containsKey(board)) {
			return r.put("result", 14);
		}
		String text = q.optString("Content", "");
		JSONArray pics = requestPics(q);
		int code = checkText(me, text, pics);
		if (code != 0) {
			return r.put("result", code);
		}
		Item p = newItem(nextPostId++, me.uid, text, pics);
		p.postId = p.id;
		p.board = board;
		me.exp += 5;
		homeVersion = Math.max(now(), homeVersion + 1);
		return r.put("postId", p.id);
	}

	private JSONObject replyRequest(User me, JSONObject q, JSONObject r) throws JSONException {
		Item target = items.get(q.optLong("ID"));
		Item post = target == null ? null : items.get(target.postId);
		if (target == null || target.status != 0 || post.status != 0) {
			return r.put("result", 27);
		}
		String text = q.optString("Content", "");
		JSONArray pics = requestPics(q);
		int code = checkText(me, text, pics);
		if (code != 0) {
			return r.put("result", code);
		}
		return r.put("replyId", reply(me, target, text, pics).id);
	}

	private Item reply(User me, Item target, String text, JSONArray pics) {
		Item post = items.get(target.postId);
		Item re = newItem(post.id * FLOOR_BASE + (++post.floors), me.uid, text, pics);
		re.postId = post.id;
		re.parentId = target.id;
		re.board = post.board;
		post.replyCount++;
		post.lastReplyTime = re.createTime;
		if (!target.isPost()) {
			target.replyCount++;
		}
		me.exp += 2;
		Set<Integer> told = new LinkedHashSet<Integer>();
		told.add(post.uid);
		told.add(target.uid);
		told.remove(me.uid);
		for (int uid : told) {
			User u = users.get(uid);
			u.news.add(0, new long[] { post.id, re.id });
			u.unread++;
			server.push(uid, 100, okBody("status", 1));
		}
		return re;
	}

	private JSONObject like(User me, long id, JSONObject r) throws JSONException {
		Item it = items.get(id);
		if (it == null || it.status != 0) {
			return r.put("result", 27);
		}
		for (Like l : likes) {
			if (l.uid == me.uid && l.target == id) {
				return r;
			}
		}
		Like l = new Like();
		l.uid = me.uid;
		l.target = id;
		l.time = now();
		likes.add(l);
		it.likeCount++;
		if (users.containsKey(it.uid)) {
			users.get(it.uid).exp++;
		}
		return r;
	}

	// ---- post lists (newest first, pages of 10)

	private List<Item> posts() {
		List<Item> list = new ArrayList<Item>();
		for (Item it : items.values()) {
			if (it.isPost()) {
				list.add(0, it);
			}
		}
		return list;
	}

	private List<Item> boardPosts(int board) {
		List<Item> list = new ArrayList<Item>();
		for (Item it : posts()) {
			if (it.status == 0 && (board == 0 || it.board == board)) {
				list.add(it);
			}
		}
		return list;
	}

	private List<Item> userPosts(int uid) {
		List<Item> list = new ArrayList<Item>();
		for (Item it : posts()) {
			if (it.uid == uid) {
				list.add(it);
			}
		}
		return list;
	}

	private List<Item> refinedPosts() {
		List<Item> list = new ArrayList<Item>();
		for (Item it : posts()) {
			if (it.refined && it.status == 0) {
				list.add(it);
			}
		}
		return list;
	}

	private JSONArray page(List<Item> list, int page) throws JSONException {
		JSONArray a = new JSONArray();
		for (int i = Math.max(0, page) * PAGE; i < list.size() && i < (Math.max(0, page) + 1) * PAGE; i++) {
			Item it = list.get(i);
			a.put(it.isPost() ? postJson(it) : replyJson(it));
		}
		return a;
	}

	private JSONObject postList(int board, int index, JSONObject r) throws JSONException {
		List<Item> normal = new ArrayList<Item>();
		List<Item> top = new ArrayList<Item>();
		int refined = 0;
		for (Item it : boardPosts(board)) {
			(it.top ? top : normal).add(it);
			refined += it.refined ? 1 : 0;
		}
		r.put("posts", page(normal, index));
		r.put("topPosts", index == 0 ? page(top, 0) : new JSONArray());
		return r.put("refinedCount", refined);
	}

	private JSONObject postPage(long id, int page, JSONObject r) throws JSONException {
		Item post = items.get(id);
		if (post == null || !post.isPost()) {
			return r;
		}
		post.readCount++;
		List<Item> replies = new ArrayList<Item>();
		for (Item it : items.values()) {
			if (it.postId == id && !it.isPost()) {
				replies.add(it);
			}
		}
		return r.put("post", postJson(post)).put("replies", page(replies, page));
	}

	private JSONObject home(JSONObject r) throws JSONException {
		JSONArray carousel = new JSONArray();
		for (Item it : boardPosts(0)) {
			if ((it.top || it.refined) && it.pics.length() > 0 && carousel.length() < 5) {
				carousel.put(postJson(it));
			}
		}
		return r.put("updateTime", homeVersion).put("posts", carousel).put("games", page(boardPosts(GAME_BOARD), 0));
	}

	// ---- friends

	/** Sends a friend request; a batch request (32) also pushes 21 with the result to the sender. */
	private int request(User me, User to, boolean push21) throws JSONException {
		int code = 0;
		if (to == null) {
			code = 19;
		} else if (me.friends.contains(to.uid)) {
			code = 11;
		} else if (to != me && !to.blocked.contains(me.uid)) {
			to.requests.add(me.uid);
			pushRequests(to);
		}
		if (push21 && to != null) {
			server.push(me.uid, 21, new JSONObject().put("result", code).put("uid", to.uid));
		}
		return code;
	}

	private JSONObject search(User me, String name, JSONObject r) throws JSONException {
		User found = null;
		for (User u : users.values()) {
			if (u.nickname.equalsIgnoreCase(name)) {
				found = u;
			}
		}
		r.put("name", name);
		if (found == null) {
			return r.put("result", 19);
		}
		return r.put("result", request(me, found, true)).put("uid", found.uid);
	}

	private JSONObject accept(User me, int uid, JSONObject r) throws JSONException {
		r.put("uid", uid);
		User from = users.get(uid);
		if (!me.requests.remove(uid) || from == null) {
			return r.put("result", 50);
		}
		me.friends.add(uid);
		from.friends.add(me.uid);
		pushRequests(me);
		if (from.requests.remove(me.uid)) {
			pushRequests(from);
		}
		return r;
	}

	private JSONObject dropRequest(User me, int uid, boolean block, JSONObject r) throws JSONException {
		me.requests.remove(uid);
		(block ? me.blocked : me.ignored).add(uid);
		pushRequests(me);
		return r;
	}

	private JSONArray recommendFriends(User me) throws JSONException {
		JSONArray a = new JSONArray();
		for (User u : users.values()) {
			if (u != me && !me.friends.contains(u.uid) && !me.requests.contains(u.uid)
					&& !u.requests.contains(me.uid) && !me.blocked.contains(u.uid) && a.length() < PAGE) {
				a.put(friend(u));
			}
		}
		return a;
	}

	private void pushRequests(User u) {
		try {
			server.push(u.uid, 22, requestsPush(u));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONObject requestsPush(User u) throws JSONException {
		JSONArray a = new JSONArray();
		for (int uid : u.requests) {
			a.put(friend(users.get(uid)));
		}
		return okBody("count", a.length()).put("requests", a);
	}

	// ---- likes, news, uploads

	private JSONArray likesOf(int uid, int page) throws JSONException {
		List<Like> list = new ArrayList<Like>();
		for (Like l : likes) {
			Item it = items.get(l.target);
			if (it != null && it.uid == uid) {
				list.add(0, l);
			}
		}
		JSONArray a = new JSONArray();
		for (int i = Math.max(0, page) * PAGE; i < list.size() && a.length() < PAGE; i++) {
			User u = users.get(list.get(i).uid);
			a.put(new JSONObject().put("userId", u.uid).put("userName", u.nickname).put("avatarUrl", u.photo)
					.put("likeTime", list.get(i).time));
		}
		return a;
	}

	private JSONObject news(User me, JSONObject r) throws JSONException {
		JSONArray a = new JSONArray();
		for (long[] n : me.news) {
			Item post = items.get(n[0]);
			Item re = items.get(n[1]);
			a.put(new JSONObject().put("postId", post.id).put("postContent", post.text).put("postImages", post.pics)
					.put("replierName", users.get(re.uid).nickname).put("replyContent", re.text)
					.put("replyImages", re.pics));
		}
		me.unread = 0;
		return r.put("news", a);
	}

	private JSONObject upload(JSONObject q, JSONObject r) throws JSONException {
		byte[] data;
		try {
			data = Base64.getMimeDecoder().decode(q.optString("Data", ""));
		} catch (IllegalArgumentException e) {
			data = new byte[0];
		}
		if (data.length == 0) {
			return r.put("result", 23);
		}
		return r.put("imageId", addImage(data, q.optInt("Width"), q.optInt("Height")));
	}

	// ---- object shapes (keys = the client model's field names)

	private static JSONObject okBody(String key, int value) {
		try {
			return new JSONObject().put("result", 0).put(key, value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject pic(String id, int width, int height) {
		try {
			return new JSONObject().put("url", id).put("width", width).put("height", height);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private int level(User u) {
		int id = 0;
		for (Rank k : ranks) {
			if (u.exp >= k.minExp) {
				id = k.id;
			}
		}
		return id;
	}

	/** Fields PostContent and ReplyContent share; the author's photo goes under the given key. */
	private JSONObject content(Item it, String photoKey) throws JSONException {
		User u = users.get(it.uid);
		return new JSONObject().put("userId", it.uid).put("userName", u == null ? "" : u.nickname)
				.put(photoKey, u == null ? "" : u.photo).put("frameType", u == null ? 0 : level(u))
				.put("administrator", u != null && u.admin).put("images", it.pics).put("createTime", it.createTime)
				.put("replyCount", it.replyCount).put("likeCount", it.likeCount).put("status", it.status);
	}

	JSONObject postJson(Item p) throws JSONException {
		return content(p, "avatarUrl").put("postId", p.id).put("forumId", p.board).put("content", p.text)
				.put("lastReplyTime", p.lastReplyTime).put("readCount", p.readCount).put("refined", p.refined);
	}

	JSONObject replyJson(Item re) throws JSONException {
		return content(re, "userPhoto").put("id", re.id).put("parentId", re.parentId).put("text", re.text);
	}

	JSONObject friend(User u) throws JSONException {
		return new JSONObject().put("uid", u.uid).put("name", u.nickname).put("photo", u.photo);
	}

	JSONObject userInfo(User u) throws JSONException {
		int discuss = userPosts(u.uid).size();
		int liked = 0;
		for (Like l : likes) {
			Item it = items.get(l.target);
			liked += it != null && it.uid == u.uid ? 1 : 0;
		}
		return new JSONObject().put("userId", u.uid).put("nickname", u.nickname).put("photo", u.photo)
				.put("sex", u.sex).put("exp", u.exp).put("badge", level(u)).put("discussCount", discuss)
				.put("likeCount", liked);
	}

	JSONObject selfInfo(User u) throws JSONException {
		return userInfo(u).put("email", u.email).put("phone", u.phone).put("photoVersion", u.photoVersion)
				.put("forbidEndTime", u.forbidEndTime);
	}

	/** A PNG of one colour, for the seeded pictures. */
	public static byte[] solidPng(int width, int height, int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			for (int y = 0; y < height; y++) {
				raw.write(0);
				for (int x = 0; x < width; x++) {
					raw.write(rgb >> 16);
					raw.write(rgb >> 8);
					raw.write(rgb);
				}
			}
			Deflater deflater = new Deflater();
			deflater.setInput(raw.toByteArray());
			deflater.finish();
			ByteArrayOutputStream compressed = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			while (!deflater.finished()) {
				compressed.write(buf, 0, deflater.deflate(buf));
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(png);
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream ihdrOut = new DataOutputStream(ihdr);
			ihdrOut.writeInt(width);
			ihdrOut.writeInt(height);
			ihdrOut.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(out, "IHDR", ihdr.toByteArray());
			chunk(out, "IDAT", compressed.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return png.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes("US-ASCII"));
		crc.update(data);
		out.writeInt(data.length);
		out.writeBytes(type);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}
}
