/*
 * A singleton that runs the login exchange on ConnectionManager's client and tracks two flags:
 * loggedIn, which stays true after any success, and online, which onDisconnected clears. login
 * reads gameId, gameKey and account from the AppSession config and waits up to ten seconds for the
 * reply. On success it moves the client to the returned secret, stores the profile and opens the
 * like store for this user. It then sends GameVersionMessage, sets both flags, posts the callbacks
 * and releases the requests AsyncTaskManager held. The client and the session config must exist
 * before login is called.
 */
package com.netease.eplay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.eplay.content.SelfInfo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Logs in on the connected gateway session: GameLoginMessage under the game key, then the session
 * secret from the reply for every later frame, the user's own profile into FriendManager and the
 * SDK version to the server. Callbacks run on the main thread after each successful login.
 */
public class LoginManager {

	static final int SDK_VERSION = 1;
	private static final long LOGIN_TIMEOUT_MS = 10000;

	private static LoginManager instance;

	/**
	 * Copy-on-write, so the main-thread runnable can iterate while other threads add or remove
	 * callbacks.
	 */
	private final CopyOnWriteArrayList<ActionCallback> callbacks = new CopyOnWriteArrayList<ActionCallback>();
	/**
	 * Bound to the main looper, so posted callbacks run on the UI thread whichever thread called
	 * login.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Volatile because login writes these on a worker thread while other threads read them.
	 */
	private volatile boolean loggedIn;
	private volatile boolean online;

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	/** A login has succeeded since the start (the own profile is known). */
	public boolean isLoggedIn() {
		return loggedIn;
	}

	/** Connected and logged in now. */
	public boolean isOnline() {
		return online;
	}

	public void addCallback(ActionCallback callback) {
		// A callback already registered is not added again, so it runs once per login.
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(ActionCallback callback) {
		callbacks.remove(callback);
	}

	/**
	 * Blocking (not on the main thread): logs in on the current connection. Returns false when the
	 * reply does not come or is not a success.
	 */
	public boolean login() {
		NetworkClient client = ConnectionManager.getInstance().getClient();
		int gameId = AppSession.getInstance().getConfig().gameId;
		String gameKey = AppSession.getInstance().getConfig().gameKey;
		String account = AppSession.getInstance().getConfig().account;

		// Set before the exchange so the login frame goes out under the game key; the client keeps
		// this key if the login fails.
		client.setKey(gameKey);
		GameLoginMessage message = new GameLoginMessage(gameId, gameKey, account);
		message.getSalt();
		IncomingMessage reply = AsyncTaskManager.getInstance().exchange(message, LOGIN_TIMEOUT_MS);
		// A null reply fails the instanceof test, so a missing reply ends here just like a nonzero
		// result or an empty secret.
		if (!(reply instanceof LoginResponse) || reply.result != 0
				|| TextUtils.isEmpty(((LoginResponse) reply).secret)) {
			Logger.log(3, "Login failed");
			return false;
		}
		LoginResponse response = (LoginResponse) reply;
		client.setSecret(response.secret);
		SelfInfo self = response.selfInfo;
		if (self != null) {
			// The id is taken from the reply's userId field and written into the profile before
			// FriendManager stores it.
			self.userId = response.userId;
			FriendManager.setSelfInfo(self);
		}
		// the ids this user liked, so a like counts once (LikeView)
		RecentIdStore.getInstance().init(AppContext.getContext(), "eplay_liked", "liked" + response.userId);
		// the first frame under the secret; the server holds its pushes until it arrives
		AsyncTaskManager.getInstance().post(new GameVersionMessage(gameId, gameKey, account, SDK_VERSION));
		// Set after the version frame is queued and before the callbacks are posted, so a callback
		// already sees isOnline as true.
		loggedIn = true;
		online = true;
		// the callbacks run before the replies to the requests held until now
		mainHandler.post(new LoginCallbackRunnable(callbacks));
		AsyncTaskManager.getInstance().onLoggedIn();
		return true;
	}

	/**
	 * Clears only online; loggedIn and the stored profile stay, so callers can tell a dropped
	 * connection from never having logged in.
	 */
	void onDisconnected() {
		online = false;
	}
}
